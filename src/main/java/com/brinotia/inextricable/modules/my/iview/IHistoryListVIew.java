/*
 * Callbacks for the reading-history screen, reporting a loaded BookList or a failed fetch.
 */
package com.brinotia.inextricable.modules.my.iview;

import com.brinotia.data.common.entity.BookList;
import com.brinotia.inextricable.base.IBaseView;

public interface IHistoryListVIew extends IBaseView {

    void getHistorySuccess(BookList bookList);


    void getBookListFailed();
}
