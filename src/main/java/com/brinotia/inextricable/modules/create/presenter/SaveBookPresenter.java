/*
 * Saves a new book, a draft, or changes to an existing book through ApiWrapper, and reports the
 * outcome to an ISaveBook view. saveBook and saveDraft show the caller's progress bar before the
 * request. Every callback hides the bar, whether or not a view is attached. updateBook leaves
 * showing the bar to the caller. For saveBook and updateBook, the error consumer reads the
 * throwable's message as a status code: "105" (sensitive words) and "106" (book name taken) become
 * messages for saveBookFailed, and any other text is added to the end of a generic failure
 * message.
 */
package com.brinotia.inextricable.modules.create.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.create.iview.ISaveBook;

import io.reactivex.functions.Consumer;

public class SaveBookPresenter extends BasePresenter<ISaveBook> {

    public void saveBook(String book, String content, String roleIds, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        ApiWrapper.getInstance().saveBook(book, content, roleIds).subscribe(new Consumer<MyBook>() {
            @Override
            public void accept(MyBook myBook) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (getMvpView()!=null){
                    getMvpView().saveBookSuccess(myBook);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                progressBar.setVisibility(View.GONE);
                String message = throwable.getMessage();
                // A message of "200" counts as success arriving on the error path, so no failure
                // is reported for it. The other codes are mapped only when the message is not
                // "200".
                if (!"200".equals(message)){
                    if ("105".equals(message)){
                        //敏感词
                        if (getMvpView()!=null){
                            getMvpView().saveBookFailed("内容包含敏感词,无法保存...");
                        }
                    }else if ("106".equals(message)){
                        //书名已存在
                        if (getMvpView()!=null){
                            getMvpView().saveBookFailed("该书名已经存在，请另取书名");
                        }
                    }else {
                        if (getMvpView()!=null){
                            // An unknown code keeps the raw message; for example, "500" yields the
                            // generic failure text followed by "500".
                            getMvpView().saveBookFailed("保存失败"+message);
                        }
                    }
                }
            }
        });
    }


    public void saveDraft(String book, String content, String roleIds, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        // The request has the same shape as saveBook but goes to saveDraft. Success also goes to
        // saveBookSuccess, so the view gets drafts and full saves through the same method.
        ApiWrapper.getInstance().saveDraft(book, content, roleIds).subscribe(new Consumer<MyBook>() {
            @Override
            public void accept(MyBook myBook) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (getMvpView()!=null){
                    getMvpView().saveBookSuccess(myBook);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the edited book details and ignores the response body. A success toast appears both on
     * the value path and on an error message of "200". Only the "200" path finishes the activity,
     * and only while a view is attached.
     */
    public void updateBook(final Activity context, String bookId, String bookName, String bookType, String bookCover, String bookDes, final ProgressBar progressBar) {
        ApiWrapper.getInstance().updateBook(bookId, bookName, bookType, bookCover, bookDes).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object myBook) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (getMvpView()!=null){
                    getMvpView().showToast("保存成功");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                progressBar.setVisibility(View.GONE);
                String message = throwable.getMessage();
                if ("200".equals(message)){
                    //成功
                    if (getMvpView()!=null){
                        getMvpView().showToast("保存成功");
                        context.finish();
                    }
                }else if ("105".equals(message)){
                    //敏感词
                    if (getMvpView()!=null){
                        getMvpView().saveBookFailed("内容包含敏感词,无法保存...");
                    }
                }else if ("106".equals(message)){
                        //书名已存在
                        if (getMvpView()!=null){
                            getMvpView().saveBookFailed("该书名已经存在，请另取书名");
                        }
                    }else {
                        if (getMvpView()!=null){
                            getMvpView().saveBookFailed("保存失败"+message);
                        }
                    }
            }
        });
    }
}
