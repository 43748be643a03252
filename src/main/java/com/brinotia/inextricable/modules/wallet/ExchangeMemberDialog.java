/*
 * Confirmation dialog for exchanging gold for a VIP membership. The caller passes a MemberEntity
 * under "product_vip". onCreateView binds the views, attaches an ExchangePresenter and writes the
 * gold price and product name into the description. Confirming calls exchangeMember with the
 * product id. onExchangeSuccess and onExchangeFailed each close this dialog and show
 * ExchangeResultDialog with the outcome, and success also posts the same bus message as
 * ChangeCashDialog, so an open ChangeCashActivity reloads the balance. Of the BaseView display
 * methods, only showError and showToast do anything here.
 */
package com.brinotia.inextricable.modules.wallet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.modules.wallet.contract.BaseView;
import com.brinotia.inextricable.modules.wallet.presenter.ExchangePresenter;
import com.brinotia.inextricable.utils.ToastUtils;
import com.brinotia.inextricable.utils.ViewUtil;

/**
 * <strong>描述：</strong>兑换VIP会员提示弹窗<br>
 */

public class ExchangeMemberDialog extends DialogFragment implements BaseView {

    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;
    /**
     * Released in onDestroyView, after which the bound view fields are null.
     */
    Unbinder unbinder;

    /**
     * Null if the caller passed no "product_vip" value; the description is then not filled.
     */
    private MemberEntity memberEntity;
    private ExchangePresenter exchangePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_exchange_member_dialog, container);
        unbinder = ButterKnife.bind(this, view);
        // Must be requested before the dialog window's content is set, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getArguments() must be non-null, so this dialog has to be shown with an arguments
        // bundle.
        memberEntity = (MemberEntity) getArguments().get("product_vip");
        exchangePresenter = new ExchangePresenter();
        exchangePresenter.attachView(this);
        showDescription();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume: width is the screen width less ViewUtil.dpToPx(96), height
        // wraps the content, and the window background is made transparent.
        getDialog().getWindow().setLayout(ViewUtil.getScreenWidth(getActivity()) - ViewUtil.dpToPx(96),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClickListener(View view){
        switch (view.getId()){
            // 取消兑换
            case R.id.btn_cancel:
                this.dismiss();
                break;
            // 确认兑换
            case R.id.btn_ok:
                // Unlike ChangeCashDialog, this calls exchangeMember; the result arrives through
                // the two exchange callbacks below.
                exchangePresenter.exchangeMember(String.valueOf(memberEntity.getProductId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            // If the remove or the show throws, the exception is printed and the dialog does not
            // appear.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showDescription(){
        if (memberEntity!= null){
                    // Fills exchange_member_dialog_str with the gold price first, then the product
                    // name.
                    tvDes.setText(getActivity()
                            .getString(R.string.exchange_member_dialog_str,
                                    memberEntity.getGold_prices()+"",memberEntity.getProductName()));
        }
    }

    /**
     * The outcome travels under "exchange_result"; the result dialog is placed on the activity's
     * fragment manager, not tied to this dialog being dismissed.
     */
    private void showResultDialog(boolean isSucceed){
        ExchangeResultDialog resultDialog = new ExchangeResultDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("exchange_result", isSucceed);
        resultDialog.setArguments(bundle);
        resultDialog.show(getActivity().getSupportFragmentManager(),"exchangeResult");
    }

    /**
     * 兑换成功
     */
    @Override
    public void onExchangeSuccess() {
        this.dismiss();
        showResultDialog(true);
        // Posting after the result dialog is shown lets ChangeCashActivity reload the balance; the
        // text must match its filter exactly.
        RxBus.getIntanceBus().post(new MessageEvent("exchange_member_sucess"));
    }

    /**
     * 兑换失败
     */
    @Override
    public void onExchangeFailed() {
        this.dismiss();
        showResultDialog(false);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessageRes(int stringResId) {

    }

    @Override
    public void showDialogWithAction(String message, View.OnClickListener listener, int actionId) {

    }

    @Override
    public void showConfirmDialog(String message, View.OnClickListener listener) {

    }

    @Override
    public void showError(Throwable t) {
        // Only a cause's message reaches the user as a toast. A top-level message without a cause
        // goes to the log, and null input is ignored.
        if (t != null) {
            Throwable cause = t.getCause();
            if (cause != null) {
                if (cause.getMessage() != null) {
                    showToast(cause.getMessage());
                }
            } else if (t.getMessage() != null) {
                Logger.d(t.getMessage());
            }
        }
    }

    @Override
    public void showDialog(String message, View.OnClickListener listener) {

    }

    @Override
    public void showToast(String message) {
        // Uses getActivity(), which is null after detach.
        ToastUtils.show(getHostContext(), message);
    }

    @Override
    public void showLoading(View v) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean isLoading() {
        // Fixed to false; setLoading and the other loading methods do nothing.
        return false;
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void hideLoading() {

    }
}
