/*
 * A dialog that reports whether an exchange of gold coins for membership worked. The caller passes
 * a boolean under "exchange_result" in the arguments. onCreateView binds the views, reads that
 * flag and lets showResult pick the icon, texts and button label. The same flag later decides what
 * the OK button does. onResume sizes the window, show replaces any earlier copy of this fragment,
 * and onDestroy releases the view bindings.
 */
package com.brinotia.inextricable.modules.wallet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.WalletNavigator;

public class ExchangeResultDialog extends DialogFragment {
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_des_second)
    TextView secondDes;
    @BindView(R.id.exchange_member_result_iv)
    ImageView resultEmoView;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;
    Unbinder unbinder;
    boolean exchangeResult = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_exchange_result_dialog, container);
        unbinder = ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getArguments() must be non-null, so the dialog has to be created with an arguments
        // bundle; a missing key counts as a failed exchange.
        exchangeResult = getArguments().getBoolean("exchange_result", false);
        showResult(exchangeResult);
        return view;
    }

    @Override
    public void onResume() {
        // For example, if the screen is 1080 px wide and dpToPx(100) returns 300, the dialog
        // becomes 780 px wide.
        super.onResume();
        // 宽度为屏幕宽度减去 100dp，高度自适应
        getDialog().getWindow().setLayout(ViewUtil.getScreenWidth(getActivity()) - ViewUtil.dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置 Dialog 背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.btn_ok)
    public void onClickListener() {
        // On success the button only closes the dialog; on failure it first opens the task page,
        // which matches the failure label, and then closes.
        if (exchangeResult) {
            dismiss();
        } else {
            WalletNavigator.openTaskPage(getActivity(), true);
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removing this instance first stops a repeated show from adding the same fragment
            // twice. An exception from either step, such as one thrown when committing after the
            // activity has saved its state, is printed, and the dialog is then not shown.
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Both branches set all four views, so the dialog looks right whichever flag it gets. Success
     * shows the success icon, hides the second line and labels the button "done". Failure shows
     * the fail icon, a not-enough-coins message, the second line and a "go do tasks" label.
     */
    private void showResult(boolean result) {
        if (result) {
            resultEmoView.setImageResource(R.mipmap.icon_exchange_member_result);
            secondDes.setVisibility(View.GONE);
            btnOk.setText("完成");
            tvDes.setText("兑换成功");
        } else {
            resultEmoView.setImageResource(R.mipmap.icon_exchange_member_fail);
            btnOk.setText("去做任务");
            tvDes.setText("金币数量不足，");
            secondDes.setVisibility(View.VISIBLE);
        }
    }
}
