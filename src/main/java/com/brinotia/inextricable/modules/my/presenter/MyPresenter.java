/*
 * Shows the current user's profile on IMyView, first from the local database and then from the
 * server.
 */
package com.brinotia.inextricable.modules.my.presenter;

import android.content.Context;

import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.my.iview.IMyView;

import io.reactivex.functions.Consumer;

public class MyPresenter extends BasePresenter<IMyView> {

    /**
     * Whatever the database's getUser returns is shown at once, before the network call. When the
     * server answers with non-null info, it is saved with insertObj and then shown through
     * loadMyInfoSuccess. Failures are ignored, so the cached data stays on screen.
     */
    public void loadUserInfo(Context context) {
        User user = DBUtils.getUserManager(context).getUser();
        if (getMvpView() != null)
            getMvpView().loadUserInfoSuccess(user);
        ApiWrapper.getInstance().getUserInfo().subscribe(new Consumer<MyInfo>() {
            @Override
            public void accept(MyInfo myInfo) throws Exception {
                if (getMvpView() != null && myInfo.getInfo() != null) {
                    DBUtils.getUserManager(getMvpView().getAppContext()).insertObj(myInfo.getInfo());
                    getMvpView().loadMyInfoSuccess(myInfo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }
}
