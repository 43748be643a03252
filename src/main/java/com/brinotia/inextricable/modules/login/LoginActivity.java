/*
 * Login screen that takes a phone number and a verification code, or a third-party account.
 * initView creates and attaches a LoginPresenter and has it watch the code field, which enables
 * the login button. Button clicks are routed to presenter calls. On a successful login the screen
 * opens the intent passed in under INTENT_BACK_KEY, if there is one, and then closes itself.
 */
package com.brinotia.inextricable.modules.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.PhoneFormatCheckUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity implements ILoginView {

    @BindView(R.id.login_logo)
    ImageView loginLogo;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_btn_code)
    Button loginBtnCode;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.login_btn_login)
    Button loginBtnLogin;
    @BindView(R.id.login_protocol)
    TextView loginProtocol;
    @BindView(R.id.login_with_wechat)
    ImageView loginWithWeChat;
    @BindView(R.id.login_with_qq)
    ImageView loginWithQq;
    @BindView(R.id.login_with_webo)
    ImageView loginWithWebo;

    /**
     * Destination to open after login. It is null when the caller passed none, and login then only
     * finishes this screen.
     */
    private Intent whereIntent;
    private LoginPresenter loginPresenter;
    private String tel;

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setStatusBar(true);

        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);

        // The button stays disabled until the presenter's watcher sees at least four characters in
        // the code field.
        loginBtnLogin.setEnabled(false);
        loginPresenter.setCodeChangeListener(loginCode);
        initToolbar().setToolbarBackground(R.color.colorTrans);
    }

    @Override
    protected void initData() {
        whereIntent = getIntent().getParcelableExtra("INTENT_BACK_KEY");
    }

    @OnClick({R.id.login_btn_code, R.id.login_btn_login, R.id.login_protocol, R.id.login_with_wechat, R.id.login_with_qq, R.id.login_with_webo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_code:
                getCode();
                break;
            case R.id.login_btn_login:
                loginWithTel();
                break;
            case R.id.login_protocol:
                AppUtils.toWebActivity(this,"https://h5.app.example//web/register-agreement.html");
                break;
            case R.id.login_with_wechat:
                loginPresenter.loginWithThird(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_with_qq:
                loginPresenter.loginWithThird(this, SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    private void getCode() {
        String phone = loginPhone.getText().toString();
        // Only a number that passes the simple format check sends the request and starts the
        // countdown on the code button. Otherwise a toast is shown and nothing is sent.
        if (PhoneFormatCheckUtils.isPhoneSimple(phone)) {
            loginPresenter.getCode(phone, loginBtnCode);
        } else {
            showToast("手机号不正确哦");
        }
    }

    private void loginWithTel() {
        String phone = loginPhone.getText().toString();
        String code = loginCode.getText().toString();
        // The raw field text goes to the presenter unchecked; the only guard is the button's
        // four-character enable rule.
        loginPresenter.loginWithTel(phone, code);
    }

    @Override
    public void loginBtnEnable(boolean isEnable) {
        loginBtnLogin.setEnabled(isEnable);
    }

    @Override
    public void loginSuccess() {
        // Login always finishes this screen, and it first opens the stored destination when one
        // was given.
        if (whereIntent != null) {
            startActivity(whereIntent);
        }
        finish();
    }

    @Override
    public void loginError() {

    }

    @Override
    public void getCodeSuccess(String code) {
        // Setting the code text also fires the presenter's watcher, which can enable the login
        // button.
        loginCode.setText(code);
    }

    @Override
    public void getCodeError(String errorRet) {

    }

}
