/*
 * Loads paged lists of users, either the current user's or another user's followers or followed
 * accounts, 20 per page, and passes each page or failure to the attached IFansView.
 * getUserList(boolean, boolean, String) stores which of the four lists is wanted, and onRefresh
 * and loadMore replay that choice with the load-more flag set, so that method must be called
 * first. All four list requests share one page counter: a refresh resets it to 1 and a failed load
 * steps it back. attentionUser separately asks the API to follow a user and reports the outcome
 * through the view.
 */
package com.brinotia.inextricable.modules.my.presenter;

import com.brinotia.data.common.entity.FansList;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.my.iview.IFansView;

import io.reactivex.functions.Consumer;

public class FansPresenter extends BasePresenter<IFansView> {

    /**
     * Next page number to request, starting at 1; shared by all four list requests, so only a
     * refresh brings it back to 1.
     */
    private int page = 1;

    /**
     * A refresh sets page to 1 and a load-more advances it before the call, so a refresh followed
     * by two load-mores requests pages 1, 2 and 3. Page and page size go to the API as strings.
     */
    public void getMyFansList(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        ApiWrapper.getInstance().getMyFansList(page + "", "20")
                .subscribe(new Consumer<FansList>() {
                    @Override
                    public void accept(FansList fansInfos) throws Exception {
                        // The view may have detached before the response arrives, so each callback
                        // checks it before use.
                        if (getMvpView() != null) {
                            getMvpView().getFansListSuccess(fansInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Undoes the load-more increment so the next loadMore retries the same
                        // page; page 1 is never lowered to 0. Example: page 3 fails, page drops
                        // back to 2, and the next loadMore asks for 3 again.
                        if (page > 1)
                            page--;
                        if (getMvpView() != null) {
                            getMvpView().getFansListFailed();
                        }
                    }
                });
    }

    /**
     * Same paging and error handling as getMyFansList, but for the accounts the current user
     * follows; results still go to getFansListSuccess.
     */
    public void getMyAttentionList(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        ApiWrapper.getInstance().getMyAttentionList(page + "", "20")
                .subscribe(new Consumer<FansList>() {
                    @Override
                    public void accept(FansList fansInfos) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().getFansListSuccess(fansInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (page > 1)
                            page--;
                        if (getMvpView() != null) {
                            getMvpView().getFansListFailed();
                        }
                    }
                });
    }

    /**
     * Same as above, for the accounts followed by the user uid.
     */
    public void getOtherAttentionList(String uid, boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        ApiWrapper.getInstance().getOtherAttentionList(uid, page + "", "20")
                .subscribe(new Consumer<FansList>() {
                    @Override
                    public void accept(FansList fansInfos) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().getFansListSuccess(fansInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (page > 1)
                            page--;
                        if (getMvpView() != null) {
                            getMvpView().getFansListFailed();
                        }
                    }
                });
    }

    /**
     * Same as above, for the followers of the user uid.
     */
    public void getOtherFansList(String uid, boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        ApiWrapper.getInstance().getOtherFansList(uid, page + "", "20")
                .subscribe(new Consumer<FansList>() {
                    @Override
                    public void accept(FansList fansInfos) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().getFansListSuccess(fansInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (page > 1)
                            page--;
                        if (getMvpView() != null) {
                            getMvpView().getFansListFailed();
                        }
                    }
                });
    }

    /**
     * The last list choice made through getUserList, replayed by onRefresh and loadMore.
     */
    private boolean isFans;
    private boolean isMy;
    private String uid;
    private boolean isLoadMore;

    /**
     * Starts a fresh first-page load and remembers the choice; otherUid is only read when isMy is
     * false.
     */
    public void getUserList(boolean isFans, boolean isMy, String otherUid) {
        this.isFans = isFans;
        this.isMy = isMy;
        this.uid = otherUid;
        isLoadMore = false;
        getUserList();
    }

    /**
     * Picks one of the four requests from the stored flags. For another user's list with a null
     * uid no request is sent and the view gets no callback.
     */
    private void getUserList() {
        if (isMy) {
            if (isFans) {
                getMyFansList(isLoadMore);
            } else {
                getMyAttentionList(isLoadMore);
            }
        } else {
            if (uid != null) {
                if (isFans) {
                    getOtherFansList(uid, isLoadMore);
                } else {
                    getOtherAttentionList(uid, isLoadMore);
                }
            }
        }
    }

    public void onRefresh() {
        isLoadMore = false;
        getUserList();
    }

    public void loadMore() {
        isLoadMore = true;
        getUserList();
    }

    /**
     * Follows user uid; position is handed back to attentionFailed so the view can update that
     * row. The success consumer is empty and the outcome is read from the error message: "200"
     * shows a success toast, "23000" shows an already-followed toast, and any other message calls
     * attentionFailed.
     */
    public void attentionUser(int uid, int position) {
        ApiWrapper.getInstance().attentionAuthor(uid + "")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            if ("200".equals(throwable.getMessage())) {
                                getMvpView().showToast("关注成功 ");
                            } else if ("23000".equals(throwable.getMessage())) {
                                getMvpView().showToast("已关注 ");
                            } else {
                                getMvpView().attentionFailed(position);
                            }
                        }
                    }
                });
    }
}
