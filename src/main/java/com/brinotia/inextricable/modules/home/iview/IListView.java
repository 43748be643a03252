/*
 * View contract that receives one fetched page of books, or a signal that fetching it failed.
 */
package com.brinotia.inextricable.modules.home.iview;

import com.brinotia.data.common.entity.BookList;
import com.brinotia.inextricable.base.IBaseView;

public interface IListView extends IBaseView {

    void getBookListSuccess(BookList bookList);

    void getBookListFailed();

}
