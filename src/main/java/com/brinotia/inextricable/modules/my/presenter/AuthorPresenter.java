/*
 * Fetches an author's profile and follows or unfollows that author through ApiWrapper. Results
 * reach the attached IAuthorView as toasts and as rewrites of an optional follow TextView. Follow
 * and unfollow require a login and otherwise open the login screen instead of calling the server.
 * The server can report outcomes through the error path: a message of "200" is handled like
 * success, and "23000" as already being in the requested state. Callbacks check getMvpView()
 * before touching the view, so a response that arrives after detach is dropped.
 */
package com.brinotia.inextricable.modules.my.presenter;

import android.widget.TextView;

import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.my.iview.IAuthorView;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.Log;

import io.reactivex.functions.Consumer;

public class AuthorPresenter extends BasePresenter<IAuthorView> {


    /**
     * Only success reaches the view. A failure is just logged, so the screen gets no callback and
     * keeps its previous state.
     */
    public void getAuthorInfo(String uid) {
        ApiWrapper.getInstance().getAuthorByUid(uid)
                .subscribe(new Consumer<AuthorInfo>() {
                    @Override
                    public void accept(AuthorInfo authorInfo) throws Exception {
                        if(getMvpView() != null) {
                            getMvpView().getAuthorSuccess(authorInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("getAuthorInfo", throwable.getMessage());
                    }
                });

    }

    /**
     * The TextView is optional; when it is null, only toasts are shown. The label changes only
     * after the server answers, never before the request is sent.
     */
    public void attentionAuthor(AuthorInfo authorInfo,final TextView v) {
        if(!AppUtils.logined()){
            AppUtils.toLoginActivity(getMvpView().getAppContext());
        }else {
            // Builds the uid string by concatenation, so authorInfo and its getInfo() must be
            // non-null on this path.
            String uid = authorInfo.getInfo().getUid() + "";
            ApiWrapper.getInstance().attentionAuthor(uid).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (getMvpView() != null) {
                        if(v != null){
                            v.setText("已关注");
                        }
                        getMvpView().showToast("关注成功 ");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) {
                        if ("200".equals(throwable.getMessage())) {
                            if(v != null){
                                v.setText("已关注");
                            }
                            getMvpView().showToast("关注成功 ");
                        } else if ("23000".equals(throwable.getMessage())) {
                            if (getMvpView() != null) {
                                getMvpView().showToast("已关注 ");
                            }
                        } else {
                            getMvpView().showToast("关注失败 ");
                            if(v != null){
                                v.setText("+ 关注");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirrors attentionAuthor. Success, or an error whose message is "200", sets the label back to
     * "+ 关注". "23000" only shows the already-unfollowed toast. Any other error puts the label back
     * to the followed text.
     */
    public void cancelAttentionAuthor(AuthorInfo authorInfo,final TextView v) {
        if(!AppUtils.logined()){
            AppUtils.toLoginActivity(getMvpView().getAppContext());
        }else {
            String uid = authorInfo.getInfo().getUid() + "";
            ApiWrapper.getInstance().cancelAttentionAuthor(uid).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (getMvpView() != null) {
                        if(v != null){
                            v.setText("+ 关注");
                        }
                        getMvpView().showToast("取消关注成功 ");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) {

                        if ("200".equals(throwable.getMessage())) {
                            if(v != null){
                                v.setText("+ 关注");
                            }
                            getMvpView().showToast("取消关注成功 ");
                        } else {
                            if ("23000".equals(throwable.getMessage())) {
                                if (getMvpView() != null) {
                                    getMvpView().showToast("已取消关注 ");
                                }
                            } else {
                                getMvpView().showToast("取消关注异常 ");
                                if(v != null){
                                    v.setText("已关注");
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
