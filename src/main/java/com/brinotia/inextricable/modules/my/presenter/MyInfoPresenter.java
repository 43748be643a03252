/*
 * Sends edited profile fields to the server and reports the result to IMyInfoView.
 */
package com.brinotia.inextricable.modules.my.presenter;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.my.iview.IMyInfoView;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class MyInfoPresenter extends BasePresenter<IMyInfoView> {

    /**
     * infoMap goes to updateUserInfo unchanged. The success consumer does nothing and the outcome
     * arrives on the error path: message "200" calls updateSuccess, "100" calls duplicateName, and
     * any other message is shown in a toast after an error prefix.
     */
    public void saveChange(Map<String, String> infoMap) {
        ApiWrapper.getInstance().updateUserInfo(infoMap).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if ("200".equals(throwable.getMessage())) {
                    if (getMvpView() != null)
                        getMvpView().updateSuccess();
                } else if ("100".equals(throwable.getMessage())) {
                    if (getMvpView() != null)
                        getMvpView().duplicateName();
                } else {
                    if (getMvpView() != null)
                        getMvpView().showToast("错误:" + throwable.getMessage());
                }
            }
        });
    }
}
