/*
 * Declares what a presenter or model of the later version may call on its screen: loading states,
 * dialogs with click callbacks, closing with a code, messages and error reporting. It repeats some
 * of IBaseView's methods (showToast, showLoading(View), getAppContext) but does not extend it, so
 * a screen that takes both must implement each.
 */
package com.brinotia.inextricable.base;

import android.content.Context;
import android.view.View;

/**
 * What a later-version screen shows for its presenter or model: loading, dialogs, messages and
 * errors. BaseDialogFragment implements it for the dialogs.
 */
public interface BaseView {

    void showLoading(View view);

    void setLoading(boolean pullToRefresh);

    void showDialog(String title, View.OnClickListener onClickListener);

    void showConfirmDialog(String title, View.OnClickListener onClickListener);

    void showDialogWithButton(String title, View.OnClickListener onClickListener, int resId);

    void dismissWithCode(int code);

    void onDismissView();

    void showMessage(String msg);

    void showToast(String msg);

    boolean isViewActive();

    Context getAppContext();

    /**
     * A failed request: its message is the server's code, its cause's message the server's text.
     */
    void handleError(Throwable throwable);
}
