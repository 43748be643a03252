/*
 * Template for screens: onCreate drives the fixed start-up sequence, subclasses fill in the
 * layout, data and view hooks, then call the helpers here for the title bar, status bar,
 * pull-to-refresh, keyboard, toasts and a shared loading dialog. Every screen is registered with
 * AppManager from onCreate until onDestroy. The IBaseView part lets presenters reach the screen
 * for toasts, loading, login state and a context.
 */
package com.brinotia.inextricable.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.data.BaseRxActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppManager;
import com.brinotia.inextricable.utils.AppUtils;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate sets the layout from setContentView(), binds the views, hands the
 * layout's toolbar_title to setToolbarTitle, then runs initData() and after it initView(), so
 * initView can use what initData read from the intent.
 */
public abstract class BaseActivity extends BaseRxActivity implements IBaseView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created on the first initToolbar() call and reused after.
     */
    private ToolBarManager toolBarManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created on the first showLoading(true) and reused; dismissed again in onDestroy.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so AppManager holds each screen between its
        // onCreate and onDestroy.
        AppManager.getAppManager().addActivity(this);
        // The abstract int-returning setContentView supplies the id for Activity's
        // setContentView(int); the two share a name but differ in parameters.
        setContentView(setContentView());
        // A back button in the layout leaves through onBackPressed(), so screens that override it
        // (to save, or to set a result) get the same path from the button as from the back key. It
        // is set before binding, so a screen's own click binding on the button replaces it.
        View backButton = findViewById(R.id.toolbar_btn_back);
        // null when the layout has no back button.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        ButterKnife.bind(this);
        // Stays null for layouts without refresh_layout, which makes openRefresh and hideSwRefresh
        // do nothing.
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            setToolbarTitle(toolbarTitle);
        }
        initData();
        initView();
    }

    /**
     * @return the screen's layout
     */
    protected abstract int setContentView();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Called from onCreate with the layout's toolbar_title, before initData. Screens that title
     * themselves without initToolbar() override it.
     */
    public void setToolbarTitle(TextView toolbarTitle) {
    }

    /**
     * The title bar of this screen's layout (layout_toolbar's ids).
     */
    protected ToolBarManager initToolbar() {
        // One ToolBarManager per screen, however often this is called.
        if (toolBarManager == null) {
            toolBarManager = new ToolBarManager(this);
        }
        return toolBarManager;
    }

    /**
     * Shows or hides the layout's title bar (layout_toolbar); screens with a bar of their own have
     * none to hide.
     */
    protected void setToolbarVisible(boolean visible) {
        View toolbarLayout = findViewById(R.id.toolbar_layout);
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the title bar's back button.
     */
    protected void setBackEnabled(boolean enabled) {
        View backButton = findViewById(R.id.toolbar_btn_back);
        if (backButton != null) {
            // GONE rather than INVISIBLE, so the button frees its space in the bar.
            backButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true hides the status bar, so the screen takes the whole display; false shows it again.
     */
    protected void fullScreen(boolean isFull) {
        if (isFull) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * true gives the status bar dark icons (for a light bar colour), false light ones. Needs API
     * 23; the other system UI flags are kept.
     */
    public void setStatusBar(boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Example: with LIGHT_STATUS_BAR set, isLight false clears just that bit through the
            // mask, while a flag such as LAYOUT_FULLSCREEN already set stays set.
            int flags = decorView.getSystemUiVisibility();
            if (isLight) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Colours the status bar (API 21 and above).
     */
    public void initStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A status bar colour only shows when the window draws the system bar backgrounds and
            // the status bar is not translucent, hence the two flag changes first.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Turns pull-to-refresh of the layout's refresh_layout on or off; a pull calls onRefresh().
     */
    protected void openRefresh(boolean isOpen) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isOpen);
            // The listener is attached on every call; with isOpen false the gesture is off, so no
            // pull reaches it.
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * Stops the refresh spinner.
     */
    protected void hideSwRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
    }

    protected void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of a view that is not attached is null, so the view must be on screen.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showInputMethod(View view) {
        // The input method opens only for a focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast drawn from the given layout, whose TextView toast_text gets the message, centred and
     * moved down by yOffset pixels (up when negative).
     */
    protected void showToast(String msg, int layoutRes, int yOffset) {
        // Inflated with no parent, so the root's layout_width and layout_height are not applied;
        // the layout must contain toast_text.
        View view = getLayoutInflater().inflate(layoutRes, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(msg);
        // Application context, so the toast does not hold this screen.
        Toast toast = new Toast(getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Example: yOffset 200 puts the toast 200 px below the centre, -200 the same distance
        // above.
        toast.setGravity(Gravity.CENTER, 0, yOffset);
        toast.show();
    }

    /**
     * Shows or dismisses the screen's loading dialog.
     */
    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            // One dialog per screen, made on the first call and not cancellable by touching
            // outside it.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            // No second show() while it is up, and none while the screen is finishing, where a new
            // window could not be attached.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // No screen or presenter of this version calls the next six; they are here for IBaseView.

    @Override
    public void showSnackBar(String msg) {
    }

    @Override
    public void showLoading(View view) {
    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {
    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener) {
    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener, int imgResource) {
    }

    @Override
    public void showNetError(int requestTag) {
    }

    /**
     * Clears the account (user rows, token, push tags) and closes this screen, whose contents
     * belonged to the account.
     */
    @Override
    public void logout() {
        AppUtils.loginout();
        // Unlike BaseFragment.logout, the screen is finished after the account is cleared.
        finish();
    }

    @Override
    public boolean logined() {
        return AppUtils.logined();
    }

    /**
     * This screen: a context that can also start activities.
     */
    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog is not left attached to a destroyed
        // screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
