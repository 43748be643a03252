/*
 * Callback contract for a screen that receives a loaded MyBookDetail once fetching succeeds.
 */
package com.brinotia.inextricable.modules.book.iview;

import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.inextricable.base.IBaseView;

public interface IBookDetailView extends IBaseView {
    void getBookDetailSuccess(MyBookDetail myBookDetail);
}
