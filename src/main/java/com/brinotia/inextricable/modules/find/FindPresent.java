/*
 * Fetches a channel's books page by page from ApiWrapper and reports the results to the attached
 * IFindView. getChanelBookList stores type and channel and starts from page 1, and loadMore reuses
 * them for the next page, so loadMore needs an earlier getChanelBookList call. mPage holds the
 * last page requested and is rolled back when a load-more returns nothing or fails.
 */
package com.brinotia.inextricable.modules.find;

import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;

import io.reactivex.functions.Consumer;

public class FindPresent extends BasePresenter<IFindView> {

    private int mPage;
    private String chanelId;
    private  String type;

    public void getChanelBookList(String type,String chanelId) {
        this.chanelId = chanelId;
        this.type = type;
        // Resetting here makes a refresh restart paging, so the next loadMore asks for page 2.
        mPage = 1;
        ApiWrapper.getInstance()
                .getChanelBookList(type, chanelId, "20", "1")
                .subscribe(new Consumer<BookList>() {
                    @Override
                    public void accept(BookList bookList) throws Exception {
                        // The view may be detached by the time the response arrives, so each
                        // callback checks it first.
                        if (getMvpView() != null) {
                            getMvpView().getBookListSuccess(bookList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showToast("错误:" + throwable.getMessage());
                            getMvpView().getBookListFailed();
                        }
                    }
                });
    }


    public void loadMore() {
        // mPage is raised before the request so the new number is sent: from page 2, "3" is
        // requested.
        mPage = mPage + 1;
        ApiWrapper.getInstance()
                .getChanelBookList(type, chanelId, "20", mPage + "")
                .subscribe(new Consumer<BookList>() {
                    @Override
                    public void accept(BookList bookList) throws Exception {
                        // Rolling back on an empty page keeps mPage at the last page with data, so
                        // another load-more asks for the same number again: an empty page 4 leaves
                        // mPage at 3.
                        if (bookList.getRet() == null || bookList.getRet().isEmpty()) {
                            mPage = mPage - 1;
                        }
                        if (getMvpView() != null) {
                            getMvpView().getBookListSuccess(bookList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also rolls back, so a retry asks for the same page.
                        mPage = mPage - 1;
                        if (getMvpView() != null) {
                            getMvpView().showToast("失败 +" + throwable.getMessage());
                            getMvpView().getBookListFailed();
                        }
                    }
                });
    }


}
