/*
 * Saves a chapter's dialogue to the server, either by rewriting an existing chapter or by adding a
 * new one after the book's last chapter. Both paths copy each content item's role id from its
 * nested role, turn the list into JSON with Gson, log it and send it through ApiWrapper. The
 * outcome is read in the error consumer from the throwable's message: "200" shows a success toast
 * and finishes the given activity, "105" reports sensitive words, and anything else reports a
 * generic failure. The activity closes only on "200", so after a failed save the user stays in the
 * editor.
 */
package com.brinotia.inextricable.modules.create.presenter;

import com.google.gson.Gson;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.create.CreateBookActivity;
import com.brinotia.inextricable.utils.Log;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CreateBookPresenter extends BasePresenter{



    /**
     * Sends the chapter's own id and order, so the server rewrites that chapter instead of
     * creating one. The book id comes from myBook, not from ret.
     */
    public void updateChapter(BookDetail.Ret ret,MyBook myBook,CreateBookActivity activity){
        Gson gson = new Gson();
        List<BookDetail.Ret.ContentBean> contentBeanList = ret.getContent();

        /**获取参数*/
        String book_id = myBook.getBook_id()+"";
        String content = "";
        String chapter_id = ret.getChapterId()+"";
        String chapter_order = ret.getChapter().getChapter_order()+"";

        /**装配数据*/
        for (BookDetail.Ret.ContentBean contentBean : contentBeanList) {
            // role_id must be a flat field because only the JSON of the list is sent. A bean with
            // a null role throws a NullPointerException before any request is made.
            contentBean.setRole_id(contentBean.getRole().getRole_id());
        }
        content = gson.toJson(contentBeanList);
        Log.e("json 对话信息",content);

        ApiWrapper.getInstance().updateChapterContent(book_id, chapter_id, chapter_order, content).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                String message = throwable.getMessage();
                // Success comes back on the error channel as a throwable whose message is "200",
                // so this branch is the one that closes the editor.
                if ("200".equals(message)){
                    //成功
                    if (getMvpView()!=null){
                        getMvpView().showToast("保存成功!");
                    }
                    activity.finish();
                }else if ("105".equals(message)){
                    //敏感词
                    if (getMvpView()!=null){
                        getMvpView().showToast("内容包含敏感词,无法保存...");
                    }
                }else {
                    if (getMvpView()!=null){
                        getMvpView().showToast("保存失败");
                    }
                }
            }
        });
    }

    /**
     * The new chapter goes after the highest existing order. With orders 1, 3 and 2 the loop
     * yields 3, and the chapter is sent with order "4". An empty list gives order "1".
     */
    public void createNewChapter(MyBookDetail myBookDetail, BookDetail.Ret ret,CreateBookActivity activity) {

        Gson gson = new Gson();
        /**向已有的书籍 添加一个新的章节*/
        List<Chapter> chapterList = myBookDetail.getAllChapter();
        int order = 0;
        if (chapterList!=null){
            for (Chapter chapter : chapterList) {
                order = Math.max(order, chapter.getChapter_order());
            }
        }else {
            // Without a chapter list the editor closes and nothing is saved.
            activity.finish();
            return;
        }

        /**获得参数*/
        String book_id = myBookDetail.getBook().getBook_id()+"";
        String chapter_order = (order+1)+"";
        String content = "";

        /**装配数据*/
        List<BookDetail.Ret.ContentBean> contentBeanList = ret.getContent();
        for (BookDetail.Ret.ContentBean contentBean : contentBeanList) {
            contentBean.setRole_id(contentBean.getRole().getRole_id());
        }
        content = gson.toJson(contentBeanList);
        Log.e("json 对话信息",content);

        /**请求网络*/
        ApiWrapper.getInstance().createChapter(book_id, chapter_order, content).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                String message = throwable.getMessage();
                if ("200".equals(message)){
                    //成功
                    if (getMvpView()!=null){
                        getMvpView().showToast("保存成功!");
                    }
                    activity.finish();
                }else if ("105".equals(message)){
                    //敏感词
                    if (getMvpView()!=null){
                        getMvpView().showToast("内容包含敏感词,无法保存...");
                    }
                }else {
                    if (getMvpView()!=null){
                        getMvpView().showToast("保存失败");
                    }
                }
            }
        });
    }

    public void createDraft(BookDetail.Ret ret,MyBook myBook){

    }
}
