/*
 * Sends praise, comment and reply requests for books, chapters, content items, comments and
 * authors through ApiWrapper, and reports each outcome to the attached ICommentView. Most actions
 * first check AppUtils.logined() and redirect to login using the view's context, so a view must be
 * attached before calling them. comment() and replay() send the ids and text stored by
 * setCommentData, so that must be called first. In every request the success consumer does
 * nothing: the outcome is decided in the error consumer, where a throwable whose message equals
 * "200" counts as success and anything else as failure.
 */
package com.brinotia.inextricable.modules.comment;

import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.comment.iview.ICommentView;
import com.brinotia.inextricable.utils.AppUtils;

import io.reactivex.functions.Consumer;

public class CommentPresenter extends BasePresenter<ICommentView> {
    private String bookId,chapterId,contentId,commentId,content;


    /**
     * String concatenation turns each numeric id into text, and a null content becomes the text
     * "null". It returns this so a call such as comment() can be chained.
     */
    public CommentPresenter setCommentData(ContentComment.Comment comment,String content){
        bookId=""+comment.getBook_id();
        chapterId=""+comment.getChapter_id();
        contentId=""+comment.getContent_id();
        commentId=""+comment.getComment_id();
        this.content =""+content;
        return this;
    }


    /**
     * 赞章节，书籍和内容
     * @param contentId 0:是书籍或章节
     * @param bookId
     * @param chapterId 0:是书籍
     */
    public void praiseContent(String contentId,String bookId,String chapterId){
        if (!AppUtils.logined())
            AppUtils.toLoginActivity(getMvpView().getAppContext());
        else  ApiWrapper.getInstance().praise(contentId,bookId,chapterId).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The view may have been detached while the request was in flight, so the result
                // is dropped rather than delivered to null.
                if (getMvpView()!=null){
                    if ("200".equals(throwable.getMessage()))
                        getMvpView().praiseSuccess();
                   else   getMvpView().praiseFailed();
                }
            }
        });
    }


    /**
     * 赞章节
     * @param bookId
     * @param chapterId
     */
    public void praiseChapter(String bookId,String chapterId){
        // Chapter praise is content praise with content id "0".
        praiseContent("0",bookId,chapterId);
    }


    /**
     * 赞书籍
     * @param bookId
     */
    public void praiseBook(String bookId){
        // For example, praiseBook("12") sends content id "0", book id "12" and chapter id "0".
        praiseContent("0",bookId,"0");
    }

    /**
     * 赞评论
     * @param commentId
     */
    public void praiseComment(String commentId){
        if (!AppUtils.logined())
            AppUtils.toLoginActivity(getMvpView().getAppContext());
       else   if (!AppUtils.logined())
            AppUtils.toLoginActivity(getMvpView().getAppContext());
       else    ApiWrapper.getInstance().praiseComment(commentId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView()!=null){
                    if ("200".equals(throwable.getMessage()))
                        getMvpView().praiseSuccess();
                    else getMvpView().praiseFailed();
                }
            }
        });
    }


    /**
     * 赞作者
     * @param uid
     */
    public void praiseAuthor(String uid){
        // Unlike the other actions, this sends without any login check.
        ApiWrapper.getInstance().praiseAuthor(uid).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView()!=null){
                    if ("200".equals(throwable.getMessage()))
                        getMvpView().praiseSuccess();
                    else   getMvpView().praiseFailed();
                }
            }
        });
    }

    /**
     * 评论
     */
    public void comment(){
        // Uses the bookId, chapterId, contentId and content fields from the last setCommentData
        // call. If that was never called, the fields are still null.
        if (!AppUtils.logined())
            AppUtils.toLoginActivity(getMvpView().getAppContext());
        else ApiWrapper.getInstance().comment(bookId,chapterId,contentId, content).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView()!=null){
                    if ("200".equals(throwable.getMessage()))
                        getMvpView().commentSuccess();
                   else   getMvpView().commentFailed();
                }
            }
        });
    }


    /**
     * 回复评论
     */
    public void replay(){
        if (!AppUtils.logined())
            AppUtils.toLoginActivity(getMvpView().getAppContext());
        else ApiWrapper.getInstance().replay(bookId,chapterId,contentId, content,commentId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView()!=null){
                    if ("200".equals(throwable.getMessage()))
                        getMvpView().replaySuccess();
                    else   getMvpView().replayFailed();
                }
            }
        });
    }
}
