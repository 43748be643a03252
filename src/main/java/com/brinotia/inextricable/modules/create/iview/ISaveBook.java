package com.brinotia.inextricable.modules.create.iview;

import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.base.IBaseView;

/**
 * 保存书籍回调
 */
public interface ISaveBook extends IBaseView {
    /**
     * 保存成功
     * */
    void saveBookSuccess(MyBook myBook);

    /**
     * 保存失败
     * */
    void saveBookFailed(String reason);


}
