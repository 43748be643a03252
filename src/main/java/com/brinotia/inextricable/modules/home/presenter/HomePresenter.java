/*
 * Fetches the home page types through the shared API wrapper and forwards the list to the attached
 * view. On failure it shows the error message as a toast instead. Nothing is cached, so each call
 * makes a fresh request.
 */
package com.brinotia.inextricable.modules.home.presenter;

import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.home.iview.IHomeView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HomePresenter extends BasePresenter<IHomeView> {

    public void getHomePageType() {
        ApiWrapper.getInstance().getHomePageType().subscribe(new Consumer<List<HomePageType>>() {
            @Override
            public void accept(List<HomePageType> homePageTypes) throws Exception {
                // The view may have been detached before the asynchronous result arrives, so each
                // callback checks for it and drops the result if it is gone.
                if (getMvpView() != null) {
                    getMvpView().getPageTypeSuccess(homePageTypes);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) {
                    getMvpView().showToast("错误 " + throwable.getMessage());
                }
            }
        });
    }

}
