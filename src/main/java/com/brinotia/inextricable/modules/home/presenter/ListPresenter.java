/*
 * Pages through the home book list for one type, asking for twenty items per request. getBookList
 * resets to page one and remembers the type, and loadMore then asks for the next page of that same
 * type, so getBookList must run first. Both methods report to the view through getBookListSuccess
 * or getBookListFailed, with a toast on failure.
 */
package com.brinotia.inextricable.modules.home.presenter;

import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.home.iview.IListView;

import io.reactivex.functions.Consumer;

public class ListPresenter extends BasePresenter<IListView> {

    /**
     * Page number last requested. It is rolled back when a load-more returns nothing or fails, so
     * the next loadMore asks for the same page again.
     */
    private int page;
    private String type;

    public void getBookList(String type) {
        // Page 1 is hard-coded in the request below, so this field has to be reset to match it for
        // loadMore to continue from page 2.
        page = 1;
        this.type = type;
        ApiWrapper.getInstance().getHomeBookList(type, "1", "20").subscribe(new Consumer<BookList>() {
            @Override
            public void accept(BookList bookList) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getBookListSuccess(bookList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast("失败 +" + throwable.getMessage());
                    getMvpView().getBookListFailed();
                }
            }
        });
    }

    public void loadMore() {
        page++;
        ApiWrapper.getInstance().getHomeBookList(type, page + "", "20").subscribe(new Consumer<BookList>() {
            @Override
            public void accept(BookList bookList) throws Exception {
                // A null or empty result means there are no more pages, so the counter steps back:
                // if page 3 comes back empty, page returns to 2. The view still receives the empty
                // list.
                if (bookList.getRet() == null || bookList.getRet().isEmpty()) {
                    page--;
                }
                if (getMvpView() != null) {
                    getMvpView().getBookListSuccess(bookList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request rolls the counter back in the same way, so a retry asks for the
                // same page.
                page--;
                if (getMvpView() != null) {
                    getMvpView().showToast("失败 +" + throwable.getMessage());
                    getMvpView().getBookListFailed();
                }
            }
        });
    }

}
