/*
 * Drives a dialogue-style reader: it loads a book's detail, then its chapter list, then one
 * chapter's lines, works out where reading resumes, and hands lines to the view one at a time,
 * either on request or on a timed loop. Loading is chained through callbacks:
 * getDialogueList(Bundle) fetches the detail, its success calls getAllChapter, that success calls
 * the private getDialogueList, and its result goes to makeDetail. The fields dialogues and
 * readIndex are shared by makeDetail, setBookDetail, readyNext and the auto-read loop. Follow,
 * subscribe and praise requests report most outcomes through the error callback as a message code.
 */
package com.brinotia.inextricable.modules.read;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookDetailInfo;
import com.brinotia.data.common.entity.BookReadRecord;
import com.brinotia.data.common.entity.ChapterInfo;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.common.Speed;
import com.brinotia.inextricable.common.inno.Report;
import com.brinotia.inextricable.modules.read.ui.TalkListView;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReadPresenter extends BasePresenter<IReadView> {

    // 对白列表
    List<BookDetail.Ret.ContentBean> dialogues;
    /**
     * Read when the chapter list arrives and by getRecommendChapter, where an attention value of 1
     * hides the follow-book control; it stays null until the detail request succeeds.
     */
    private BookDetailInfo mBookDetailInfo;
    //阅读下标
    private int readIndex;
    //自动阅读
    private AutoReadRunnable autoReadRunnable;
    //阅读的结束id
    private String readEndContentId;
    private int beginIndex;
    // 当前的速度类型
    private Speed.SpeedType speedType = Speed.SpeedType.NORMAL;
    /**
     * Kept so the auto-read loop can reschedule itself and PLAY can restart it without being given
     * the list again.
     */
    private TalkListView rlTalkList;
    /**
     * Comes from the server detail, or from the local read record when the user is not logged in.
     */
    private int endChapterId;
    private String bookId;
    /**
     * Stored by the two-argument getComment so both getComment overloads report results at the
     * same position; the one-argument form reuses the last one stored.
     */
    private int commentContentPosition;
    private String chapterId;
    private String bid;

    /**
     * 获取对白列表
     *
     * @param bundle
     */
    void getDialogueList(Bundle bundle) {
        // A fresh empty list before loading means readyNext hits its end branch at once, rather
        // than returning null for a missing list.
        dialogues = new ArrayList<>();
        bookId = bundle.getString("INTENT_KEY_BOOK_ID");
        chapterId = bundle.getString("INTENT_KEY_CHAPTER_ID");
        bundle.getString("INTENT_KEY_READ_TYPE");
        // 显示加载框
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        // First step of the load chain; the chapter list and then the lines are only requested
        // after this detail succeeds, so endChapterId and readEndContentId are set before they are
        // used.
        ApiWrapper.getInstance().getBookDetailInfo(bookId).subscribe(new io.reactivex.functions.Consumer<BookDetailInfo>() {
            @Override
            public void accept(BookDetailInfo bookDetailInfo) throws Exception {
                endChapterId = bookDetailInfo.getReadEndChapterId();
                readEndContentId = bookDetailInfo.getReadEndContentId();
                getAllChapter();
                mBookDetailInfo = bookDetailInfo;

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("getBookDetail ===> ", throwable.getMessage());
                if (getMvpView() != null) {
                    getMvpView().showLoading(false);
                }
            }
        });

        // The author request runs alongside the detail chain and does not wait for it.
        getAuthorInfoByBookId(bookId);
    }


    /**
     * 获取对白列表
     */
    private void getDialogueList(String bookId, int endChapterId) {

        //用户没有登录 显示缓存存储的阅读位置
        if (!AppUtils.logined()) {
            if (getMvpView() != null) {
                // The record is looked up by the book id parsed as a long, so a non-numeric bookId
                // throws NumberFormatException here.
                BookReadRecord readRecord = DBUtils.getBookRecordManager(getMvpView().getAppContext()).queryById(Long.parseLong(bookId), BookReadRecord.class);
                if (readRecord != null) {
                    endChapterId = readRecord.getChapterId();
                    // Stored as a string because makeDetail parses it back and compares it with
                    // each line's content id.
                    readEndContentId = readRecord.getContentid() + "";
                }
            }
        }

        // "0" means no chapter was requested, so the last-read chapter is used. If that is also 0,
        // the first chapter is fetched. For example, endChapterId 12 gives "12" with "current",
        // while endChapterId 0 gives "0" with "first". makeDetail then sets the chapterId field to
        // the chapter loaded, which later praise calls use.
        if (chapterId.equals("0")) {
            chapterId = endChapterId + "";
        }
        String type = "current";
        if (chapterId.equals("0")) {
            type = "first";
        }


        ApiWrapper.getInstance().getBookDetail(bookId, type, chapterId).subscribe(new Consumer<BookDetail>() {
            @Override
            public void accept(BookDetail bookDetail) throws Exception {
                makeDetail(bookDetail);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showLoading(false);
                }
            }
        });
    }

    /**
     * Asks for the book recommended after chapterId and passes it, with the given detail, author
     * and book, to the list footer; a failure is only logged. The rlTalkList parameter hides the
     * field of the same name.
     */
    public void getRecommendChapter(String chapterId, TalkListView rlTalkList, BookDetail bookDetail, AuthorInfo authorInfo, Book bookBundle) {
        //调用推荐接口
        ApiWrapper.getInstance().getRecommendBook(bookId, "next", chapterId).subscribe(new Consumer<MyBookDetail>() {
            @Override
            public void accept(MyBookDetail book) throws Exception {

                rlTalkList.showFooterData(bookDetail, authorInfo, bookBundle,book.getBook());
                if (mBookDetailInfo != null && mBookDetailInfo.getAttention() == 1) {
                    rlTalkList.hideAttentionBook();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("getBookDetail ===> ", throwable.getMessage());
            }
        });
    }


    /**
     * The view receives the chapter list before the lines are requested, so the chapter data is in
     * place when the lines arrive.
     */
    public void getAllChapter() {
        ApiWrapper.getInstance().getAllChapter(bookId).subscribe(new Consumer<ChapterInfo>() {
            @Override
            public void accept(ChapterInfo chapterInfo) throws Exception {

                if (getMvpView() != null) {
                    getMvpView().getAllChapter(mBookDetailInfo, chapterInfo);
                }
                getDialogueList(bookId, endChapterId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showLoading(false);
                    getMvpView().showToast("错误:" + throwable.getMessage());
                }
            }
        });
    }

    /**
     * 获取详细对白后 加工一遍
     *
     * @param bookDetail
     */
    private void makeDetail(BookDetail bookDetail) {
        // 隐藏加载
        if (getMvpView() != null) {
            getMvpView().showLoading(false);
        }
        // Only a "read" response is handled; any other type just leaves the loading indicator
        // hidden.
        if (bookDetail.getType().equals("read")) {
            List<BookDetail.Ret.ContentBean> content = bookDetail.getRet().getContent();
            if (content == null || content.size() == 0) {
                // 失败回调
                if (getMvpView() != null)
                    getMvpView().getDialogueFailed();
                return;
            }
            dialogues = content;
            // "0" would like the book, not the chapter shown.
            chapterId = bookDetail.getRet().getChapterId() + "";
            // 成功回调
            if (getMvpView() != null) {
                // Resume point: with content ids 5, 8, 9 and readEndContentId "8", the match is at
                // index 1, so readIndex becomes 2 and the next readyNext returns the line with id
                // 9. If no id matches, readIndex keeps its earlier value.
                if (null != readEndContentId && !readEndContentId.equals("0")) {
                    for (int i = 0; i < content.size(); i++) {
                        BookDetail.Ret.ContentBean item = content.get(i);
                        if (item.getContent_id() == Integer.parseInt(readEndContentId)) {
                            readIndex = i + 1;
                            break;
                        }
                    }
                } else {
                    readIndex = 1;
                }

                // A match on the last line means the chapter was finished: ids 5, 8, 9 with "9"
                // give readIndex 3, equal to the size, so reading restarts at 1.
                if (readIndex == bookDetail.getRet().getContent().size()) {
                    readIndex = 1;
                }
                //全部看完或没有阅读位置时从头开始
                if (readIndex == 0) {
                    readIndex = 1;
                }
                // The view gets the count of lines to show at once; later lines come from
                // readyNext.
                getMvpView().getDialogueSuccess(bookDetail, readIndex);
            }

        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so the
     * auto-read runnables run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears the pending auto-read line once the view is detached.
            if (msg.what == MSG_REMOVE) {
                if (autoReadRunnable != null) {
                    handler.removeCallbacks(autoReadRunnable);
                }
            }
            super.handleMessage(msg);
        }
    };

    private static int MSG_REMOVE = 1;

    /**
     * 停止自动阅读
     */
    void stopAutoRead() {
        if (handler != null && autoReadRunnable != null) {
            // The pending line was already taken by readyNext but not shown: it is removed at
            // once and readIndex steps back, so the next tap or PLAY shows it instead of skipping it.
            handler.removeCallbacks(autoReadRunnable);
            autoReadRunnable = null;
            readIndex--;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The removal is sent as a message, so it takes effect when the handler processes it, not
        // during this call.
        if (autoReadRunnable != null) {
            handler.sendEmptyMessage(MSG_REMOVE);
        }
    }

    /**
     * 开始自动阅读
     *
     * @param rlTalkList
     */
    void startAutoRead(TalkListView rlTalkList) {

        // Each step takes the next line and schedules it after a delay based on the last line
        // already in the list. Example: if that line is 20 characters of text, the delay is 20
        // times the current speed value. When readyNext returns null at the end, nothing is posted
        // and the loop stops.
        this.rlTalkList = rlTalkList;
        BookDetail.Ret.ContentBean next = readyNext();
        if (next != null) {
            autoReadRunnable = new AutoReadRunnable(next);
            BookDetail.Ret.ContentBean lastItem = rlTalkList.getLastData();
            handler.postDelayed(autoReadRunnable, getDelayMillis(lastItem, speedType));
        }
    }

    /**
     * Carries the line that readyNext already consumed, so showing it later needs no further index
     * change.
     */
    class AutoReadRunnable implements Runnable {

        BookDetail.Ret.ContentBean dialogue;

        public AutoReadRunnable(BookDetail.Ret.ContentBean dialogue) {
            this.dialogue = dialogue;
        }

        @Override
        public void run() {
            // Shown now, so no longer pending for stopAutoRead.
            autoReadRunnable = null;
            onNext(dialogue);
            // 循环
            startAutoRead(rlTalkList);
        }
    }

    /**
     * Records the position first so the result callback reports the comment list at the line that
     * asked for it.
     */
    public void getComment(String contentId, int position) {
        commentContentPosition = position;
        ApiWrapper.getInstance().getContentComment(contentId).subscribe(new io.reactivex.functions.Consumer<ContentComment>() {
            @Override
            public void accept(ContentComment contentComment) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getContentCommentSuccess(contentComment, commentContentPosition);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast("错误:" + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Failures are ignored here, unlike the two-argument form, which shows a toast.
     */
    public void getComment(String contentId) {
        ApiWrapper.getInstance().getContentComment(contentId).subscribe(new io.reactivex.functions.Consumer<ContentComment>() {
            @Override
            public void accept(ContentComment contentComment) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getContentCommentSuccess(contentComment, commentContentPosition);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Replaces the lines with the given preview and restarts at the first line. The view is called
     * without a null check, so a view must be attached.
     */
    public void setBookDetail(BookDetail bookDetailPreview) {
        dialogues = bookDetailPreview.getRet().getContent();
        readIndex = 1;
        //刷新面板
        getMvpView().getDialogueSuccess(bookDetailPreview, readIndex);
    }

    /**
     * 读取对白列表的下一条信息
     *
     * @return
     */
    BookDetail.Ret.ContentBean readyNext() {
        if (dialogues == null) {
            return null;
        }
        // The increment happens even on the end path: with 3 lines and readIndex 3, the check 3 >=
        // 3 ends reading and leaves readIndex at 4.
        if (readIndex++ >= dialogues.size()) {
            // 已经是末尾
            readFinish();
            if (getMvpView() != null) {
                getMvpView().readFinish();
            }
            return null;
        }
        // readIndex was just advanced, so index readIndex - 1 is the line it pointed to before
        // this call.
        return dialogues.get(readIndex - 1);
    }

    private void readFinish() {

    }

    /**
     * 添加下一句对白
     */
    public void onNext(BookDetail.Ret.ContentBean data) {
        if (getMvpView() != null) {
            getMvpView().onNext(data);
        }
    }

    /**
     * 改变速度
     *
     * @param mode
     * @return
     */
    Speed.SpeedType changeSpeed(Speed.SpeedMode mode) {
        //默认是NORMAL
        switch (mode) {
            // SLOW and FAST move speedType one step along SLOW, NORMAL, FAST, SUPERFAST; at either
            // end it stays put and a toast is shown. A new type only affects delays computed after
            // this call, since a line already posted keeps its delay.
            case SLOW:
                if (speedType == Speed.SpeedType.NORMAL) {
                    speedType = Speed.SpeedType.SLOW;
                } else if (speedType == Speed.SpeedType.FAST) {
                    speedType = Speed.SpeedType.NORMAL;
                } else if (speedType == Speed.SpeedType.SUPERFAST) {
                    speedType = Speed.SpeedType.FAST;
                } else if (speedType == Speed.SpeedType.SLOW) {
                    speedType = Speed.SpeedType.SLOW;
                    getMvpView().showToast("再慢就要睡着了~");
                }
                break;
            case FAST:
                if (speedType == Speed.SpeedType.NORMAL) {
                    speedType = Speed.SpeedType.FAST;
                } else if (speedType == Speed.SpeedType.FAST) {
                    speedType = Speed.SpeedType.SUPERFAST;
                } else if (speedType == Speed.SpeedType.SUPERFAST) {
                    speedType = Speed.SpeedType.SUPERFAST;
                    getMvpView().showToast("再快眼睛跟不上了~");
                } else if (speedType == Speed.SpeedType.SLOW) {
                    speedType = Speed.SpeedType.NORMAL;
                }
                break;
            case STOP:
                stopAutoRead();
                break;
            // PLAY relies on startAutoRead having run once to set rlTalkList; with a null list and
            // a line left, getLastData would throw.
            case PLAY:
                continueAutoRead();
                break;

        }
        return speedType;
    }

    /**
     * 继续自动阅读
     */
    private void continueAutoRead() {
        startAutoRead(rlTalkList);
    }

    /**
     * 解析当前对白计算延迟时间
     *
     * @return
     */
    public long getDelayMillis(BookDetail.Ret.ContentBean data, Speed.SpeedType speedType) {
        // A null line gives 0, so a delay measured from an empty list fires at once.
        long delayMillis = 0;
        if (data != null) {
            // Content type 1 is handled as text and timed by its length; other types use the fixed
            // PIC speed, whatever speedType is chosen.
            boolean isText = data.getContent_type() == 1;
            if (isText) {
                String content = data.getContent();
                int length = content.length();
                delayMillis = speedType.getSpeed() * length;
            } else {
                delayMillis = Speed.SpeedType.PIC.getSpeed();
            }
        }
        return delayMillis;
    }

    /**
     * The view gets the author on success; on failure it shows a toast with the error message.
     */
    void getAuthorInfoByBookId(String bid) {
        ApiWrapper.getInstance().getAuthorByBid(bid).subscribe(new io.reactivex.functions.Consumer<AuthorInfo>() {
            @Override
            public void accept(AuthorInfo authorInfo) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getAuthorSuccess(authorInfo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast("错误 " + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Logged-out users are sent to login and no request is made. Otherwise the author is followed
     * by uid, and on success the passed view, if any, is cast to ImageView and shown as followed.
     */
    void attentionAuthor(AuthorInfo info, View v) {
        if (!AppUtils.logined()) {
            AppUtils.toLoginActivity(getMvpView().getAppContext());
        } else {
            String uid = "" + info.getInfo().getUid();
            ApiWrapper.getInstance().attentionAuthor(uid).subscribe(new io.reactivex.functions.Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                        if (getMvpView() != null) {
                            if (v != null) {
                                ((ImageView) v).setImageResource(R.mipmap.read_followed_big);
                            }
                            getMvpView().showToast("关注成功 ");
                        }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) {
                        //重新获取作者信息
                        getAuthorInfoByBookId(bookId);
                        // A message of "200" is handled like success and "23000" as already
                        // followed; any other message shows a failure toast and restores the
                        // unfollowed icon.
                        if ("200".equals(throwable.getMessage())) {
                            if (v != null) {
                                ((ImageView) v).setImageResource(R.mipmap.read_followed_big);
                            }
                            getMvpView().showToast("关注成功 ");
                        } else if ("23000".equals(throwable.getMessage())) {
                            if (getMvpView() != null) {
                                getMvpView().showToast("已关注 ");
                            }
                        } else {
                            getMvpView().showToast("关注失败 ");
                            if (v != null) {
                                ((ImageView) v).setImageResource(R.mipmap.read_follow);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The success callback does nothing; outcomes come through the error path. Messages "200" and
     * "101" both toast and hide the button, only "200" also reports the book through Report, and
     * any other message does nothing.
     */
    void attentionBook(View btn) {
        ApiWrapper.getInstance().attentionBook("" + bookId).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if ("200".equals(throwable.getMessage())) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("已成功追番 ");
                    }
                    if (btn != null) {
                        btn.setVisibility(View.GONE);
                    }
                    Report.innoCollection(bookId);

                } else if ("101".equals(throwable.getMessage())) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("已成功追番 ");
                    }
                    if (btn != null) {
                        btn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * As with attentionBook, results come through the error path: "success" and "101" each show a
     * toast, and other messages are ignored.
     */
    void cancelAttentionAuthor(String uid) {
        ApiWrapper.getInstance().cancelAttentionAuthor(uid).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if ("success".equals(throwable.getMessage())) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("取消关注成功 ");
                    }
                } else if ("101".equals(throwable.getMessage())) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("未关注 ");
                    }
                }
            }
        });
    }

    /**
     * Uses the chapterId field, which makeDetail sets to the chapter actually loaded, and content
     * id "0" in place of a line id.
     */
    public void praiseToChapter() {
        //整章
        praise("0", bookId, chapterId);
    }

    /**
     * Praises one line of the chapter currently loaded.
     */
    public void praiseToContent(String contentId) {
        praise(contentId, bookId, chapterId);
    }

    /**
     * A message of "200" posts "success:praise" on the RxBus for other listeners; every other
     * message shows the same already-praised toast.
     */
    void praise(String contentId, String bid, String chapterId) {
        ApiWrapper.getInstance().praise(contentId, bid, chapterId).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                if ("200".equals(throwable.getMessage())) {
                    RxBus.getIntanceBus().post("success:praise");
                } else if ("23000".equals(throwable.getMessage())) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("赞过了! ");
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showToast("赞过了! ");
                    }
                }
            }
        });
    }
}
