/*
 * Supplies the reading history to IHistoryListVIew: from the local database when no user is logged
 * in, otherwise from the server 20 books per page. When a logged-in user's first server page comes
 * back as an empty list, the locally stored history takes its place and is reported through
 * ReportedUtils. loadFromDataBase also pushes whatever it reads to the view, so every call
 * refreshes the screen. mPage holds the last server page requested, for loadMore.
 */
package com.brinotia.inextricable.modules.my.presenter;

import android.content.Context;

import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.db.manager.HistoryManager;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.my.iview.IHistoryListVIew;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.ReportedUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HistoryListPresenter extends BasePresenter<IHistoryListVIew> {


    public void getBookList() {
        // Logged-out users are served from the database only, and mPage is left unchanged.
        if (!AppUtils.logined()) {
            loadFromDataBase();
            return;
        }
        // Resets paging; the first page is requested as "1", so loadMore continues from 2.
        mPage = 1;
        ApiWrapper.getInstance().getHistoryList("1", "20").subscribe(new Consumer<BookList>() {
            @Override
            public void accept(BookList bookList) throws Exception {
                if (getMvpView() != null) {
                    BookList resultBookList = bookList;
                    // Only an empty, non-null list triggers the merge; a null list reaches the
                    // view unchanged.
                    if (bookList.getRet() != null && bookList.getRet().isEmpty()) {
                        //登录用户合并阅读记录
                        resultBookList = mergeUser(bookList, getMvpView().getAppContext());
                    }
                    getMvpView().getHistorySuccess(resultBookList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null)
                    getMvpView().getBookListFailed();
            }
        });
    }

    /**
     * 合并阅读记录
     */
    private BookList mergeUser(BookList bookList, Context context) {
        // Each loadFromDataBase call queries the database again and also pushes the local list to
        // the view.
        if (loadFromDataBase() != null && !loadFromDataBase().isEmpty()) {
            // The server page was empty, so the result becomes the local history as a whole.
            bookList.setRet(loadFromDataBase());
            //上报合并的阅读记录
            ReportedUtils.reportMerge(context, loadFromDataBase());
        }
        return bookList;
    }

    /**
     * 读取未登录用户阅读历史
     */
    private List<Book> loadFromDataBase() {
        // Calls getMvpView() with no null check, so the view must still be attached.
        HistoryManager historyManager = DBUtils.getHistoryManager(getMvpView().getAppContext());
        List<Book> list = historyManager.queryAllHistory();
        // A null query result is returned as null without notifying the view.
        if (list != null) {
            BookList bookList = new BookList();
            bookList.setRet(list);
            getMvpView().getHistorySuccess(bookList);
        }
        return list;
    }

    private int mPage;

    public void loadMore() {
        mPage++;
        ApiWrapper.getInstance().getHistoryList(mPage + "", "20").subscribe(new Consumer<BookList>() {
            @Override
            public void accept(BookList bookList) throws Exception {
                // An empty or missing page means no more entries, so mPage steps back and the next
                // loadMore asks for the same page; the empty result is still sent to the view.
                if (bookList.getRet() == null || bookList.getRet().isEmpty()) {
                    mPage--;
                }
                if (getMvpView() != null)
                    getMvpView().getHistorySuccess(bookList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Steps back so that a retry requests the failed page again.
                mPage--;
                if (getMvpView() != null)
                    getMvpView().getBookListFailed();
            }
        });
    }

}
