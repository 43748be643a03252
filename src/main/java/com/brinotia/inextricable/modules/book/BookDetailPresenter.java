/*
 * Runs the book detail screen's server calls through ApiWrapper: loading a book's detail, deleting
 * one chapter or the whole book, and submitting a chapter for review. The public chapter methods
 * take a list position and a ChapterAdapter, read the Chapter at that position, and pass its book
 * and chapter ids to private request methods. Results go back to the attached IBookDetailView or
 * straight into the adapter. For deletes and review submission, the outcome is read in the error
 * consumer, from the Throwable message as a status string such as "200" or "102". The success
 * consumers there do nothing visible.
 */
package com.brinotia.inextricable.modules.book;

import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.book.adapter.ChapterAdapter;
import com.brinotia.inextricable.modules.book.iview.IBookDetailView;
import com.brinotia.inextricable.utils.AppManager;

import io.reactivex.functions.Consumer;

public class BookDetailPresenter extends BasePresenter<IBookDetailView> {

    public BookDetailPresenter() {

    }

    /**
     * Converts the numeric id to a string for the request. Either the loaded detail or an error
     * toast goes to the view, and only while a view is attached.
     */
    public void getMyBookDetail(int bookId) {
        ApiWrapper.getInstance()
                .getMyBookDetail(bookId + "").subscribe(new Consumer<MyBookDetail>() {
            @Override
            public void accept(MyBookDetail myBook) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().getBookDetailSuccess(myBook);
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
     * Handles the outcome only in the error consumer. When the message is "200", it removes the
     * row locally and then reloads the book detail so the screen matches the server.
     */
    private void deleteChapter(final int position, final int bookId, int chapterId, final ChapterAdapter chapterAdapter) {
        ApiWrapper.getInstance().deleteChapter(bookId + "", chapterId + "")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (getMvpView() != null) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null && "200".equals(throwable.getMessage())) {
                            getMvpView().showToast("删除成功");
                            // Removing by position relies on the list not having shifted since
                            // removeChapter read the item at that same position.
                            chapterAdapter.remove(position);
                            getMyBookDetail(bookId);
                        }
                    }
                });
    }

    /**
     * Resolves the chapter at the given row before the request, so the ids sent are those of the
     * row the user acted on.
     */
    public void removeChapter(final int position, final ChapterAdapter chapterAdapter) {
        Chapter chapter = chapterAdapter.getItem(position);
        deleteChapter(position, chapter.getBook_id(), chapter.getChapter_id(), chapterAdapter);
    }

    /*删除作品*/
    public void removeBook(String bid) {
        // A message of "102" means the book cannot be deleted, and the toast says it is already
        // listed. A message of "200" closes the current activity through AppManager, without
        // checking for a view.
        ApiWrapper.getInstance().deleteBook(bid).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if ("102".equals(throwable.getMessage())) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("该书已经上架，不能删除");
                    }
                } else if ("200".equals(throwable.getMessage())) {
                    AppManager.getAppManager().finishActivity();
                }
            }
        });
    }


    /*提交审核*/
    public void commitReview(final int position, final ChapterAdapter chapterAdapter) {
        Chapter chapter = chapterAdapter.getItem(position);
        // Word count is the only gate before the request: 99 is rejected with a toast, while 100
        // goes on to submitReview.
        if (chapter.getWordNum() < 100) {
            getMvpView().showToast("不满100字不能提交");
        } else {
            submitReview(position, chapter.getBook_id(), chapter.getChapter_id(), chapterAdapter);
        }

    }

    /**
     * A "200" outcome marks the row's status as 2 in place and redraws the list. A "102" outcome
     * only shows a toast, and any other message is ignored.
     */
    private void submitReview(final int position, int bookId, int chapterId
            , final ChapterAdapter chapterAdapter) {
        ApiWrapper.getInstance()
                .commitReview(bookId + "", chapterId + "").subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    String code = throwable.getMessage();
                    if ("200".equals(code)) {
                        getMvpView().showToast("已提交");
                        // Changes the adapter's own data object, so the new status shows without
                        // another detail fetch. Any later reload replaces it with server data.
                        chapterAdapter.getData().get(position).setStatus(2);
                        chapterAdapter.notifyDataSetChanged();
                    } else if ("102".equals(code)) {
                        getMvpView().showToast("之前章节尚未提交审核");
                    }
                }
            }
        });
    }

}
