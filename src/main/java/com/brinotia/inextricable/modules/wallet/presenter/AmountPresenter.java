/*
 * Runs two independent loads, each subscribing to an ApiWrapper call and passing the unwrapped
 * payload to the attached view. The wallet and user envelopes are opened here, so the view
 * receives only the inner balance list or the User. Neither load waits for the other, so their
 * answers may arrive in either order.
 */
package com.brinotia.inextricable.modules.wallet.presenter;

import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.MyWallet;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.wallet.view.AmountView;

import io.reactivex.functions.Consumer;

/**
 * Loads the logged-in user's balances (gold coins and cash) and profile for the wallet, VIP and
 * cash exchange screens. A failed load shows its message.
 */
public class AmountPresenter extends BasePresenter<AmountView> {

    public void loadAmount() {
        ApiWrapper.getInstance().getWallet()
                .subscribe(new Consumer<MyWallet>() {
                    @Override
                    public void accept(MyWallet myWallet) throws Exception {
                        // A wallet answer with no balance list is dropped without a word: no
                        // amounts and no toast.
                        if (getMvpView() != null && myWallet.getWallet() != null) {
                            getMvpView().showAmount(myWallet.getWallet());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * The user as the server has it now, e.g. with the VIP state an exchange has just changed.
     */
    public void loadUserInfo() {
        // Independent of loadAmount; calling it after an exchange refreshes the profile without
        // touching the balances.
        ApiWrapper.getInstance().getUserInfo()
                .subscribe(new Consumer<MyInfo>() {
                    @Override
                    public void accept(MyInfo myInfo) throws Exception {
                        if (getMvpView() != null && myInfo.getInfo() != null) {
                            // Same rule as the wallet: an answer without info leaves the view
                            // unchanged, so it keeps showing the previous user.
                            getMvpView().showUserInfo(myInfo.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showToast(throwable.getMessage());
                        }
                    }
                });
    }
}
