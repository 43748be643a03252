/*
 * Shows a dialog that asks to delete the role whose id arrives in the "role_id" argument. The OK
 * button sends the delete request and shows a progress bar, and Cancel closes the dialog. The
 * request's result handler is empty, so the error handler does all the work. It toasts any cause
 * message and treats the message "200" as success, in which case it posts "delete_role_sucess" on
 * RxBus and dismisses. Views bound in onCreateView are released in onDestroyView through the
 * stored unbinder.
 */
package com.brinotia.inextricable.modules.create;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.ToastUtils;

public class DeleteRoleFragment extends DialogFragment {
    /**
     * Set in onCreateView and used in onDestroyView, so both must run in that order.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;
    @BindView(R.id.loading_progress)
    ProgressBar progressBar;
    /**
     * If no arguments bundle was set before showing, getArguments() returns null and onCreateView
     * throws.
     */
    private String roleId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_delete_role_dialog, container);
        unbinder = ButterKnife.bind(this, view);
        // This must come before the dialog's content is set, which happens only after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        roleId = getArguments().getString("role_id");
        progressBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is the screen width less ViewUtil.dpToPx(80). It is set here because the
        // dialog window is already shown by onResume.
        getDialog().getWindow().setLayout(ViewUtil.getScreenWidth(getActivity()) - ViewUtil.dpToPx(80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // deleteRole starts the request and shows the progress bar. The dialog stays open
                // until the response arrives.
                deleteRole(roleId);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment before showing it keeps a repeated show from adding it twice.
            // Any exception is printed and swallowed, and the dialog then stays hidden.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Back presses and outside touches no longer close the dialog. Only Cancel or a "200"
            // response does.
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why deleteRole's handler checks
        // progressBar.
        unbinder.unbind();
    }

    public void deleteRole(String roleId) {
        progressBar.setVisibility(View.VISIBLE);
        // Nothing here sets the threads, so the handlers run wherever ApiWrapper's observable
        // emits, and they touch views.
        ApiWrapper.getInstance().deleteRole(roleId)
                .subscribe(result -> {

                }, throwable -> {
                    // A cause message is toasted whether or not the message is "200".
                    if (throwable.getCause() != null) {
                        ToastUtils.showToast(getActivity(), throwable.getCause().getMessage());
                    }
                    // A successful deletion arrives on the error path with the message "200"
                    if ("200".equals(throwable.getMessage())) {
                        // Subscribers on RxBus match this exact string to react to the deletion.
                        RxBus.getIntanceBus().post(new MessageEvent("delete_role_sucess"));
                        this.dismiss();
                    }
                    // The views are gone when the dialog was cancelled before the answer came.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
