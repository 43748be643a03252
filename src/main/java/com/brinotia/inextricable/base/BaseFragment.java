/*
 * Template for the app's fragments: onCreateView drives the start-up hooks each time the view is
 * created and onDestroyView detaches the presenter with it, so a fragment whose view is re-created
 * gets a fresh run of initData, initView and initEvent. The IBaseView part gives presenters
 * toasts, the host's loading dialog, login state and a context.
 */
package com.brinotia.inextricable.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brinotia.data.BaseRxFragment;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;

import butterknife.ButterKnife;

/**
 * Base of every fragment. onCreateView inflates setFragmentView(), binds the views, takes the
 * presenter from setPresenter() (detached again in onDestroyView), then runs initData(),
 * initView() and initEvent() in that order.
 */
public abstract class BaseFragment extends BaseRxFragment implements IBaseView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept only so onDestroyView can detach it; null means nothing to detach.
     */
    private BasePresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(setFragmentView(), container, false);
        ButterKnife.bind(this, view);
        // null when the layout has no refresh_layout; openRefresh and hideSwRefresh then do
        // nothing.
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        // setPresenter runs before initData, so any presenter it creates already exists when the
        // hooks run.
        presenter = setPresenter();
        initData();
        initView();
        initEvent();
        return view;
    }

    /**
     * @return the fragment's layout
     */
    protected abstract int setFragmentView();

    /**
     * @return the presenter to detach when the view goes, or null when there is none
     */
    protected abstract BasePresenter setPresenter();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();

    @Override
    public void onDestroyView() {
        // Runs every time the view is destroyed, matching the setPresenter call in each
        // onCreateView.
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Turns pull-to-refresh of the layout's refresh_layout on or off; a pull calls onRefresh().
     */
    protected void openRefresh(boolean isOpen) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isOpen);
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

    @Override
    public void showToast(String msg) {
        // getContext() is null once the fragment is detached.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the host screen's loading dialog.
     */
    @Override
    public void showLoading(boolean isShow) {
        // instanceof is false for a null host too, so a detached fragment, or one hosted by
        // another kind of activity, shows no dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(isShow);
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
     * Clears the account (user rows, token, push tags).
     */
    @Override
    public void logout() {
        // Unlike BaseActivity.logout, the host screen is not finished.
        AppUtils.loginout();
    }

    @Override
    public boolean logined() {
        return AppUtils.logined();
    }

    /**
     * The host screen: a context that can also start activities.
     */
    @Override
    public Context getAppContext() {
        // null while the fragment is not attached to an activity.
        return getActivity();
    }

    /**
     * Implemented by the activities that host these fragments.
     */
    public interface OnFragmentInteractionListener {
        /**
         * MainActivity's implementation does nothing with the Uri.
         */
        void onFragmentInteraction(Uri uri);
    }
}
