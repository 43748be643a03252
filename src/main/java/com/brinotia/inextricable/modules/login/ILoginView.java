/*
 * Callbacks the login presenter uses to report login and code results and to toggle the login
 * button.
 */
package com.brinotia.inextricable.modules.login;

import com.brinotia.inextricable.base.IBaseView;

public interface ILoginView extends IBaseView {

    void loginSuccess();

    void loginError();

    void getCodeSuccess(String code);

    void getCodeError(String errorRet);

    void loginBtnEnable(boolean enable);

}
