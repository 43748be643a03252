/*
 * Loads the user's books page by page, 20 per page, into an IBookListView. mPage holds the last
 * page that was asked for. getMyBookList resets it to 1 and fetches page 1. loadMore raises it
 * first and lowers it again when the page comes back empty or fails, so the next loadMore asks for
 * the same page again.
 */
package com.brinotia.inextricable.modules.create.presenter;

import com.brinotia.data.common.entity.ListMyBook;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.create.iview.IBookListView;

import io.reactivex.functions.Consumer;

public class MyBookListPresenter extends BasePresenter<IBookListView> {

    /**
     * Page numbers start at 1, which matches the first fetch.
     */
    private int mPage = 1;

    public int getmPage() {
        return mPage;
    }

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    public void getMyBookList(){
        mPage = 1;
        ApiWrapper.getInstance().getMyBookList("1", "20", "0").subscribe(new Consumer<ListMyBook>() {
            @Override
            public void accept(ListMyBook myBooks) throws Exception {
                if (getMvpView()!=null){
                    getMvpView().getBookListSuccess(myBooks);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView()!=null){
                    getMvpView().getBookListFailed();
                }
            }
        });
    }

    public void loadMore(){
        mPage++;
        // The page number rises before the request, so from page 1 this asks for "2".
        ApiWrapper.getInstance().getMyBookList(mPage + "", "20", "0").subscribe(new Consumer<ListMyBook>() {
            @Override
            public void accept(ListMyBook myBooks) throws Exception {
                //没有更多数据时回退页码
                if (myBooks == null || myBooks.getBookList().isEmpty()) {
                    mPage--;
                }
                if (getMvpView()!=null){
                    getMvpView().getBookListSuccess(myBooks);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Undoing the increase keeps mPage on the last page that loaded; for example, a
                // failed request for page 3 leaves it at 2.
                mPage--;
                if (getMvpView()!=null){
                    getMvpView().getBookListFailed();
                }
            }
        });
    }
}
