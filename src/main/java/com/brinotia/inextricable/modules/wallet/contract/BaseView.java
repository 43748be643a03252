/*
 * A separate interface from the base package's BaseView despite the shared name. For an exchange
 * request, ExchangePresenter calls onExchangeSuccess, onExchangeFailed or showError depending on
 * the answer, and only while a view is attached.
 */
package com.brinotia.inextricable.modules.wallet.contract;

import android.content.Context;
import android.view.View;

/**
 * What ExchangePresenter asks of the exchange dialogs: the outcome of an exchange, plus the
 * messages, dialogs and loading state a view of this version can show.
 */
public interface BaseView {

    /**
     * The server made the exchange.
     */
    void onExchangeSuccess();

    /**
     * The server refused the exchange because the gold coins do not cover the price.
     */
    void onExchangeFailed();

    void showMessage(String message);

    void showMessageRes(int stringResId);

    void showDialogWithAction(String message, View.OnClickListener listener, int actionId);

    void showConfirmDialog(String message, View.OnClickListener listener);

    /**
     * Any other failure: the throwable's message is the server's code, its cause carries the
     * server's message.
     */
    void showError(Throwable t);

    void showDialog(String message, View.OnClickListener listener);

    void showToast(String message);

    void showLoading(View v);

    void setLoading(boolean isLoading);

    boolean isLoading();

    Context getHostContext();

    void hideLoading();
}
