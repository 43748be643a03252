/*
 * Lists the screen-side calls a BasePresenter's view type must offer. A presenter can show a
 * toast, a snack bar, loading, an error, an empty state or a network error, and ask about or end
 * the login, without knowing which screen it drives. The screen-specific interfaces extend this
 * one.
 */
package com.brinotia.inextricable.base;

import android.content.Context;
import android.view.View;

/**
 * What every presenter may ask of its screen. BaseActivity and BaseFragment implement it for all
 * activities and fragments, so the screens' own view interfaces only add their callbacks.
 */
public interface IBaseView {

    void showToast(String msg);

    void showSnackBar(String msg);

    void showLoading(View view);

    void showLoading(boolean pullToRefresh);

    void showError(String msg, View.OnClickListener onClickListener);

    void showEmpty(String msg, View.OnClickListener onClickListener);

    void showEmpty(String msg, View.OnClickListener onClickListener, int imgResource);

    void showNetError(int requestTag);

    void logout();

    boolean logined();

    /**
     * The screen's context. Presenters open screens and the database with it.
     */
    Context getAppContext();
}
