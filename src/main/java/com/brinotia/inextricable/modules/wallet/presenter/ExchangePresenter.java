/*
 * Both public entry points build their request through ApiWrapper and hand it to exchange, which
 * maps the answer onto the attached view. The view field is shared by every request and read when
 * each answer lands, so attachView has to come before an exchange for its outcome to be seen.
 */
package com.brinotia.inextricable.modules.wallet.presenter;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.modules.wallet.contract.BaseView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Exchanges gold coins for a VIP or a cash product. The server alone decides from the balance it
 * keeps: "200" is done, "101" means the coins do not cover the price, and any other answer is an
 * error for the view to show.
 */
public class ExchangePresenter {

    /**
     * The server code for an exchange the coins cannot pay for; it is compared against the error's
     * message, which holds the server's code.
     */
    private static final String NOT_ENOUGH_GOLD = "101";

    private BaseView view;

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void exchangeMember(String productId) {
        exchange(ApiWrapper.getInstance().exchangeMember(productId));
    }

    public void exchangeCash(String productId) {
        exchange(ApiWrapper.getInstance().exchangeCash(productId));
    }

    private void exchange(Observable<Object> request) {
        request.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (view != null) {
                    view.onExchangeSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // With no view attached, every outcome, success included, is dropped.
                if (view == null) {
                    return;
                }
                // The exchange answers without data, so its success comes as "200" here.
                if ("200".equals(throwable.getMessage())) {
                    view.onExchangeSuccess();
                } else if (NOT_ENOUGH_GOLD.equals(throwable.getMessage())) {
                    view.onExchangeFailed();
                } else {
                    view.showError(throwable);
                }
            }
        });
    }
}
