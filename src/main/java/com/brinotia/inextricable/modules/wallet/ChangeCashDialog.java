/*
 * Confirmation dialog for exchanging gold for cash. The host passes the product in the arguments
 * under "INTENT_CHANGE_CASH". onCreateView binds the views, reads the product, attaches an
 * ExchangePresenter and fills the description with the gold and cash prices. Confirming asks the
 * presenter to exchange by product id. onExchangeSuccess and onExchangeFailed each close this
 * dialog and open ExchangeResultDialog with the outcome, and success also posts the bus event that
 * makes ChangeCashActivity reload the balance. Most BaseView display methods are empty here; only
 * errors that carry a message reach a toast or the log.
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
import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.modules.wallet.contract.BaseView;
import com.brinotia.inextricable.modules.wallet.presenter.ExchangePresenter;
import com.brinotia.inextricable.utils.ToastUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.MoneyFormatter;

/**
 * <strong>描述：</strong>兑换现金提示弹窗<br>
 */

public class ChangeCashDialog extends DialogFragment implements BaseView{

    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are null
     * afterwards.
     */
    Unbinder unbinder;

    /**
     * Null when the argument is absent; showDescription then leaves the text unset.
     */
    private ChangeCashEntity cashEntity;
    private ExchangePresenter exchangePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_change_cash_dialog, container);
        unbinder = ButterKnife.bind(this, view);
        // Requested here, before the dialog's content is set, as a window feature request
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getArguments() is null unless the caller set a bundle, as showChangeCashDialog in
        // ChangeCashActivity does.
        cashEntity = (ChangeCashEntity) getArguments().get("INTENT_CHANGE_CASH");
        exchangePresenter = new ExchangePresenter();
        exchangePresenter.attachView(this);
        showDescription();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized on every resume: the screen width minus ViewUtil.dpToPx(96), with the height
        // wrapping the content. The transparent window background leaves only the layout's own
        // drawing visible.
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
                // The product id goes to the presenter as a string; the outcome comes back through
                // onExchangeSuccess or onExchangeFailed.
                exchangePresenter.exchangeCash(String.valueOf(cashEntity.getProductId()));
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
            // If the remove or the show throws, the exception is printed and the dialog is simply
            // not shown.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; the bound fields are null from here on.
        unbinder.unbind();
    }

    private void showDescription(){
        if (cashEntity != null) {
            // The gold and cash prices fill the two placeholders of change_cash_dialog_str in that
            // order. The cash price is a string parsed as a double before formatting, so a
            // non-numeric value throws NumberFormatException.
            tvDes.setText(getActivity()
                    .getString(R.string.change_cash_dialog_str,
                            cashEntity.getGoldPrices() + "",
                            MoneyFormatter.format(Double.parseDouble(cashEntity.getCashPrices())) + ""));
        }
    }

    /**
     * The outcome travels under "exchange_result". The result dialog goes on the activity's
     * fragment manager so it stands apart from this dialog, which has just been dismissed.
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
        // The message must equal, spelling included, the string ChangeCashActivity compares
        // against, or the balance will not reload.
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
        // A cause's message is shown as a toast; with no cause, the exception's own message is
        // only logged. A null throwable, or a message that is null, produces nothing.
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
        // getHostContext returns getActivity(), which is null once the dialog is detached.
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
        // Always reports not loading, because the loading methods here do nothing.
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
