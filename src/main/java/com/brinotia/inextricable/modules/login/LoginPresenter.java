/*
 * Drives login by phone code and by third-party account. Requesting a code starts a 60-second
 * countdown on the given button, ticked once a second by a Handler and Runnable pair that share
 * iCountdown. A successful login stores the user in the local database, saves the token and
 * reports the user id. Third-party login first fetches the account profile through UMShareAPI and
 * then calls loginWithOther. A text watcher on the code field enables the login button once four
 * characters are typed.
 */
package com.brinotia.inextricable.modules.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.brinotia.data.common.entity.Login;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.common.inno.Report;
import com.brinotia.inextricable.common.jpush.JPushUtils;
import com.brinotia.inextricable.utils.Log;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

    /**
     * These are the message codes. start_countdown schedules the first tick, and change_btn_text
     * redraws the button and schedules the next tick.
     */
    private int start_countdown = 1;
    private int change_btn_text = 2;
    private Button button;
    /**
     * Seconds left before a code can be requested again. It is reset to 60 when the countdown
     * finishes.
     */
    private int iCountdown = 60;
    /**
     * Built without a Looper argument, so it binds to the thread that creates the presenter, and
     * both messages and posted ticks run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == start_countdown) {
                // The first tick is delayed by one second, so the label set in getCode shows 60
                // for a full second.
                handler.postDelayed(countdown, 1000);
            } else if (msg.what == change_btn_text) {
                if (button != null) {
                    // Trace: after getCode shows 60s, the ticks give 59, 58 and so on down to 1.
                    // The tick that reaches 0 restores the label, re-enables the button and resets
                    // the count, and schedules no further tick.
                    if (iCountdown > 0) {
                        button.setText(iCountdown + "s后重试");
                        button.setEnabled(false);
                        handler.postDelayed(countdown, 1000);
                    } else {
                        button.setText("获取验证码");
                        button.setEnabled(true);
                        iCountdown = 60;
                    }

                }

            }
        }
    };
    Runnable countdown = new Runnable() {
        public void run() {
            // Each tick decrements first and then asks the handler to redraw, so the label always
            // shows the decremented value.
            iCountdown--;
            handler.sendEmptyMessage(change_btn_text);
        }
    };
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("login === media: ", platform.getName());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            System.out.println("login === Complete: " + platform.getName() + "uid :" + data.get("openid"));

            // The openid, iconurl and name entries of the returned profile map are passed to
            // loginWithOther as uid, avatar and name.
            String uid = data.get("openid");
            String avatar = data.get("iconurl");
            String name = data.get("name");

            loginWithOther(uid, avatar, name);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d("login === onError: ", t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.d("login === onCancel: ", platform.getName());
        }
    };

    /**
     * Sends the code request only. A success just shows a toast and leaves the countdown running.
     */
    private void getCode(String tel) {
        ApiWrapper.getInstance().getCode(tel).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast("发送成功");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    // String.valueOf turns a null message into "null", which falls to the default
                    // branch.
                    String message = String.valueOf(throwable.getMessage());
                    // The error message is treated as a status text. 200 and 100 get their own
                    // toasts; anything else sets the count to -1, so the next tick drops it below
                    // zero and the button is restored at once instead of waiting out the minute.
                    switch (message) {
                        case "200":
                            getMvpView().showToast("发送成功");
                            break;
                        case "100":
                            getMvpView().showToast("请求频率太高,请稍后重试!");
                            break;
                        default:
                            iCountdown = -1;
                            break;
                    }
                }
            }
        });
    }

    void getCode(String tel, Button btn) {
        getCode(tel);
        // The button is kept in a field so that the handler's later ticks can update it.
        button = btn;

        if (button != null) {
            button.setText(iCountdown + "s后重试");
            button.setEnabled(false);

            // The countdown only starts when a button was given; without one the request is still
            // sent.
            handler.sendEmptyMessage(start_countdown);
        }
    }

    public void loginWithTel(String tel, String code) {
        // On success the view is told first. Then the user is stored if present, the token is
        // saved, and the user id is added as a push tag and reported.
        ApiWrapper.getInstance().loginWithTel(tel, code).subscribe(new Consumer<Login>() {
            @Override
            public void accept(Login login) throws Exception {
                // If the view has detached by the time the reply arrives, everything is skipped,
                // including saving the token.
                if (getMvpView() != null) {
                    getMvpView().loginSuccess();
                    if (login.getUser() != null) {
                        DBUtils.getUserManager(getMvpView().getAppContext()).insertObj(login.getUser());
                    }
                    SPUtils.saveToken(login.getToken());
                    getMvpView().showToast("登录成功！");
                    if (login.getUser() != null) {
                        JPushUtils.addTag(getMvpView().getAppContext(), login.getUser().getUid() + "");
                        Report.initInnoLogin(login.getUser().getUid() + "");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().loginError();
                    Log.e("====> ", throwable.getMessage());
                    getMvpView().showToast("登录失败！");
                }
            }
        });
    }

    /**
     * Follows the same flow as loginWithTel but goes through the loginWithWX endpoint with the
     * third-party profile, and adds no push tag.
     */
    public void loginWithOther(String uid, String iconurl, String name) {
        ApiWrapper.getInstance().loginWithWX(uid, iconurl, name).subscribe(new Consumer<Login>() {
            @Override
            public void accept(Login login) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().loginSuccess();
                    if (login.getUser() != null) {
                        DBUtils.getUserManager(getMvpView().getAppContext()).insertObj(login.getUser());
                    }

                    SPUtils.saveToken(login.getToken());
                    getMvpView().showToast("登录成功！");
                    if (login.getUser() != null) {
                        Report.initInnoLogin(login.getUser().getUid() + "");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().loginError();
                    Log.e("====> ", throwable.getMessage());
                    getMvpView().showToast("登录失败！");
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Closes the user database before the base class detaches, because the view's context is
        // needed to reach it.
        DBUtils.getUserManager(getMvpView().getAppContext()).closeDataBase();
        super.detachView();
    }

    /**
     * 第三方登录
     */
    public void loginWithThird(Activity activity, SHARE_MEDIA share_media) {
        // Asks UMShareAPI for the profile only when the platform's client app is installed; the
        // result comes back through umAuthListener.
        if (isInstallApp(activity, share_media)) {
            UMShareAPI.get(activity).getPlatformInfo(activity, share_media, umAuthListener);
        } else {
            getMvpView().showToast("请先安装客户端");
        }
    }

    private boolean isInstallApp(Activity activity, SHARE_MEDIA share_media) {
        return UMShareAPI.get(activity).isInstall(activity, share_media);
    }

    public void setCodeChangeListener(EditText loginCode) {
        loginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (getMvpView() != null) {
                    // Any length of four or more enables login: typing the fourth character
                    // enables the button, and deleting back to three disables it.
                    getMvpView().loginBtnEnable(charSequence.length()>=4);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
