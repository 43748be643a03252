/*
 * Fetches one page of comment, like or attention messages at a time, ten per page, and passes it
 * to the attached IMsgView. loadData keeps the page counter: a refresh resets it to 1, a load more
 * steps it forward, and the response handlers step it back when that page came back empty or
 * failed. A refresh also deletes the locally stored messages of that type and posts a RefreshEvent
 * on RxBus.
 */
package com.brinotia.inextricable.modules.msg.presenter;

import com.brinotia.data.common.entity.MsgAttentionData;
import com.brinotia.data.common.entity.MsgCommentData;
import com.brinotia.data.common.entity.MsgLikeData;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.common.bus.RefreshEvent;
import com.brinotia.inextricable.modules.msg.iview.IMsgView;

import io.reactivex.functions.Consumer;

public class MsgPresenter extends BasePresenter<IMsgView> {
    /**
     * Number of the last page requested; it is sent as a string along with a page size of "10".
     */
    private int mPage = 1;
    /**
     * Copy of loadData's flag, read by the response handlers to decide whether to undo the page
     * step.
     */
    private boolean isLoadMore;

    private void loadComment() {
        ApiWrapper.getInstance().getMsgCommentList(mPage + "", "10")
                .subscribe(new Consumer<MsgCommentData>() {
                    @Override
                    public void accept(MsgCommentData msgComments) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().getCommentSuccess(msgComments);
                            // Stepping back after an empty page means the next load more asks for
                            // the same page again. For example, page 3 coming back empty leaves
                            // mPage at 2, and the next request is for page 3 again.
                            if (isLoadMore) {
                                if (msgComments.getData().isEmpty()) {
                                    mPage--;
                                }
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showToast(throwable.getMessage());
                            getMvpView().getFailed();
                        }
                        // A failed page is also stepped back so it is retried, while a failed
                        // refresh leaves mPage at 1. This runs even when no view is attached.
                        if (isLoadMore) {
                            mPage--;
                        }
                    }
                });
    }

    /**
     * Same flow as loadComment for the likes list, delivered through getPraiseSuccess.
     */
    public void loadLike() {
        ApiWrapper.getInstance().getMsgPraiseList(mPage + "", "10").subscribe(new Consumer<MsgLikeData>() {
            @Override
            public void accept(MsgLikeData msgLikeData) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getPraiseSuccess(msgLikeData);

                    if (isLoadMore) {
                        if (msgLikeData.getData().isEmpty()) {
                            mPage--;
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast(throwable.getMessage());
                    getMvpView().getFailed();
                }
                if (isLoadMore) {
                    mPage--;
                }
            }
        });
    }

    /**
     * Same flow as loadComment for the attention list, delivered through getAttentionSuccess.
     */
    public void loadAttention() {
        ApiWrapper.getInstance().getMsgAttentionList(mPage + "", "10").subscribe(new Consumer<MsgAttentionData>() {
            @Override
            public void accept(MsgAttentionData msgAttentionData) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getAttentionSuccess(msgAttentionData);

                    if (isLoadMore) {
                        if (msgAttentionData.getData().isEmpty()) {
                            mPage--;
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast(throwable.getMessage());
                    getMvpView().getFailed();
                }
                if (isLoadMore) {
                    mPage--;
                }
            }
        });
    }

    /**
     * msgType must be "评论", "赞" or "关注" to load anything. Any other value on a refresh still
     * resets to page 1 and posts the refresh event.
     */
    public void loadData(String msgType, boolean isLoadMore) {

        // Stored before the request is sent so the handlers see which kind of load started it.
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 1;
        }

        if (msgType.equals("评论")) {
            loadComment();
            // Clearing the stored "comment" messages needs an attached view for its application
            // context.
            if (!isLoadMore)
                DBUtils.getMessageManager(getMvpView().getAppContext()).deleteMessageByType("comment");
        } else if (msgType.equals("赞")) {
            loadLike();
            if (!isLoadMore)
                DBUtils.getMessageManager(getMvpView().getAppContext()).deleteMessageByType("praise");
        } else if (msgType.equals("关注")) {
            loadAttention();
            if (!isLoadMore)
                DBUtils.getMessageManager(getMvpView().getAppContext()).deleteMessageByType("attention");
        }

        if (!isLoadMore) {
            // The event carries the tag "msg_status"; load-more requests post nothing.
            RxBus.getIntanceBus().post(new RefreshEvent("msg_status"));
        }
    }
}
