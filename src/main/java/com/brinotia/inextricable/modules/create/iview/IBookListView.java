package com.brinotia.inextricable.modules.create.iview;

import com.brinotia.data.common.entity.ListMyBook;
import com.brinotia.inextricable.base.IBaseView;

/**
 * 获取书籍列表回调
 */
public interface IBookListView extends IBaseView {
    /**
     * 获取书籍列表成功
     * */
    void getBookListSuccess(ListMyBook myBook);

    /**
     * 获取书籍列表失败
     * */
    void getBookListFailed();

}
