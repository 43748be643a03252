/*
 * One product request whose two handlers both end in onLoadFinished: on success the list is handed
 * over first, and on failure the log is written first. A screen can therefore stop its loading
 * indicator in one place.
 */
package com.brinotia.inextricable.modules.wallet.presenter;

import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.wallet.contract.ChangeCashView;
import com.brinotia.inextricable.utils.Log;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Loads the cash products that gold coins can buy; the view hears onLoadFinished either way.
 */
public class ChangeCashPresenter extends BasePresenter<ChangeCashView> {

    public void loadData() {
        ApiWrapper.getInstance().getCashProducts()
                .subscribe(new Consumer<List<ChangeCashEntity>>() {
                    @Override
                    public void accept(List<ChangeCashEntity> changeCashEntities) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showProducts(changeCashEntities);
                            // Comes after showProducts, so the list is in place before the view
                            // treats the load as ended.
                            getMvpView().onLoadFinished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logged whether or not a view is attached; the view learns nothing of the
                        // failure except that loading stopped.
                        Log.e("loadCashProducts", throwable.getMessage());
                        if (getMvpView() != null) {
                            getMvpView().onLoadFinished();
                        }
                    }
                });
    }
}
