/*
 * Callbacks that FindPresent uses to hand a channel's book list, or a failure, to the screen.
 */
package com.brinotia.inextricable.modules.find;

import com.brinotia.data.common.entity.BookList;
import com.brinotia.inextricable.base.IBaseView;

public interface IFindView extends IBaseView {

    public void getBookListSuccess(BookList list);

    public void getBookListFailed();
}
