/*
 * Base for the app's dialog fragments. It gives each dialog a title-less style with a project
 * theme, makes the window background transparent once the dialog starts, and implements BaseView
 * with mostly empty hooks for subclasses to override. User messages go out through showToast, and
 * handleError also uses it.
 */
package com.brinotia.inextricable.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ToastUtils;

public class BaseDialogFragment extends DialogFragment implements BaseView {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.luckyDialog);
    }

    @Override
    public void showLoading(View view) {

    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showDialog(String title, View.OnClickListener onClickListener) {

    }

    @Override
    public void showConfirmDialog(String title, View.OnClickListener onClickListener) {

    }

    @Override
    public void showDialogWithButton(String title, View.OnClickListener onClickListener, int resId) {

    }

    @Override
    public void dismissWithCode(int code) {

    }

    @Override
    public void onDismissView() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as a plain view, so the background is
        // changed only when a real dialog window exists.
        if(getDialog()!=null && getDialog().getWindow() !=null)
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
    }

    @Override
    public boolean isViewActive() {
        return false;
    }

    @Override
    public Context getAppContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public void handleError(Throwable throwable) {
        // Only the cause's message is toasted. A wrapper around an exception whose message is
        // "timeout" shows "timeout"; a throwable with no cause, or with a cause that has no
        // message, shows nothing.
        if (throwable != null) {
            Throwable cause = throwable.getCause();
            if (cause != null && cause.getMessage() != null) {
                showToast(cause.getMessage());
            }
        }
    }

}
