/*
 * Drives phone binding: it requests an SMS code, runs a 60-second resend countdown on the supplied
 * button, enables binding once the code field holds at least four characters, and submits bind or
 * code-check requests. The bindPhone and checkCode results arrive only through the error consumer
 * as numeric message strings, which are mapped to view callbacks or toasts. The countdown is a
 * loop between the Handler and the countdown Runnable, and it shares iCountdown and button with
 * getCode and checkCode.
 */
package com.brinotia.inextricable.modules.my.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.my.iview.IBindView;

import io.reactivex.functions.Consumer;

public class BindPhonePresenter extends BasePresenter<IBindView> {
    /**
     * The button that shows the countdown text. It is replaced on each getCode call and read on
     * every tick.
     */
    private Button button;
    /**
     * Message codes telling the Handler either to start the countdown or to redraw the button
     * after a tick.
     */
    private int start_countdown = 1;
    private int change_btn_text = 2;
    /**
     * Seconds left before another code may be requested. The Runnable decrements it once per
     * second, and it is reset to 60 when the countdown ends.
     */
    private int iCountdown = 60;

    private void getCode(String tel) {
        ApiWrapper.getInstance().getCode(tel)
                .subscribe(new Consumer<String>() {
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
                            // String.valueOf turns a null message into "null", so the switch never
                            // throws and such errors fall into default with no toast.
                            switch (String.valueOf(throwable.getMessage())) {
                                case "100":
                                    getMvpView().showToast("请求频率太高,请稍后重试!");
                                    break;
                                case "200":
                                    getMvpView().showToast("发送成功");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Sends the request and starts the countdown together, without waiting for the server's
     * answer. With a null button the code is still requested, but no countdown runs.
     */
    public void getCode(String tel, Button btn) {
        getCode(tel);
        button = btn;
        if (button != null) {
            button.setText(iCountdown + "s后重试");
            button.setEnabled(false);
            // Trace: the button shows "60s后重试" now. One second later the Runnable makes iCountdown
            // 59 and the Handler shows 59, and so on down to 1. The tick that reaches 0 re-enables
            // the button with "获取验证码" and resets iCountdown to 60.
            handler.sendEmptyMessage(start_countdown);
        }
    }

    public void bindPhone(String tel, String code) {
        ApiWrapper.getInstance().bindPhone(tel, code)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    // the server reports results, including success ("200"), as error codes
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            switch (String.valueOf(throwable.getMessage())) {
                                case "200":
                                    getMvpView().bindSuccess();
                                    break;
                                case "101":
                                    getMvpView().showToast("该手机号已被使用");
                                    break;
                                case "100":
                                    getMvpView().showToast("您的手机已经绑定，请不要重复绑定");
                                    break;
                                case "102":
                                case "103":
                                    getMvpView().showToast("短信验证码错误");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    public void checkCode(String tel, String code) {
        ApiWrapper.getInstance().checkCode(tel, code)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            switch (String.valueOf(throwable.getMessage())) {
                                case "200":
                                    // Setting -1 makes the next tick decrement to -2, which fails
                                    // the positive check. On that tick the button is re-enabled
                                    // and iCountdown is reset to 60, instead of counting on.
                                    iCountdown = -1;
                                    getMvpView().checkCodeSuccess();
                                    break;
                                case "101":
                                    getMvpView().showToast("该手机号已被使用");
                                    break;
                                case "100":
                                    getMvpView().showToast("您的手机已经绑定，请不要重复绑定");
                                    break;
                                case "102":
                                case "103":
                                    getMvpView().showToast("短信验证码错误");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Closes the user database through the view's context before the base class detaches, so
        // the view must still be attached when this runs.
        DBUtils.getUserManager(getMvpView().getAppContext()).closeDataBase();
        super.detachView();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, and
     * every button update runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == start_countdown) {
                handler.postDelayed(countdown, 1000);
            } else if (msg.what == change_btn_text) {
                if (button != null) {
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

    /**
     * One tick decrements first and then asks the Handler to redraw, so the number displayed is
     * already the decremented one.
     */
    Runnable countdown = new Runnable() {
        @Override
        public void run() {
            iCountdown--;
            handler.sendEmptyMessage(change_btn_text);
        }
    };

    public void setCodeChangeListener(EditText loginCode) {
        loginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getMvpView() != null) {
                    // The bind button turns on at four or more characters and turns off again when
                    // an edit drops the text below four; no upper length is checked.
                    getMvpView().bindBtnEnable(s.length() >= 4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
