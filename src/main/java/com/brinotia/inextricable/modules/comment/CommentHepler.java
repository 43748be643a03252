/*
 * Acts as an ICommentView with no UI of its own. It creates a CommentPresenter and attaches
 * itself, so presenter calls have a view to report to. Every display and result callback is empty,
 * so outcomes reported by the presenter have no visible effect. It reports itself as not logged in
 * and returns no context.
 */
package com.brinotia.inextricable.modules.comment;

import android.content.Context;
import android.view.View;

import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.inextricable.modules.comment.iview.ICommentView;

public class CommentHepler implements ICommentView{


    private CommentPresenter commentPresenter;

    /**
     * The field is always null at this point, so each helper builds and attaches its own
     * presenter.
     */
    public CommentHepler(){
        if (commentPresenter==null)
            commentPresenter=new CommentPresenter();
        commentPresenter.attachView(this);
    }
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showSnackBar(String msg) {

    }

    @Override
    public void showLoading(View view) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener, int imgResource) {

    }

    @Override
    public void showNetError(int requestTag) {

    }

    @Override
    public void logout() {

    }

    @Override
    public boolean logined() {
        // Always false, whatever the real login state is.
        return false;
    }

    @Override
    public Context getAppContext() {
        // The presenter passes this to AppUtils.toLoginActivity when the user is not logged in, so
        // that call receives null here.
        return null;
    }

    @Override
    public void commentSuccess() {

    }

    @Override
    public void commentFailed() {

    }

    @Override
    public void praiseSuccess() {

    }

    @Override
    public void praiseFailed() {

    }

    @Override
    public void replaySuccess() {

    }

    @Override
    public void replayFailed() {

    }

    public void commentContent(ContentComment.Comment comment,String content){

    }
}
