/*
 * Shows a reward dialog whose content is filled from its arguments bundle. onCreateView inflates
 * and binds the layout, then calls setupFromArguments, which picks one of three layouts by
 * INTENT_DIALOG_TYPE: type 1 asks the user to sign in, type 3 shows a gold amount, and any other
 * value shows a task reward. The main button's tag, set during setup, decides in btnOk whether a
 * click reports confirmation to the host through OnConfirmListener or just dismisses. The listener
 * is taken from the host context in onAttach, and the view bindings are released in onDestroyView.
 */
package com.brinotia.inextricable.modules.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.WalletNavigator;

public class SignDialogFragment extends DialogFragment {
    @BindView(R.id.dialog_lucky_bag)
    ImageView dialogLuckyBag;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.tv_des_sign)
    TextView tvDesSign;
    @BindView(R.id.tv_des_get)
    TextView tvDesGet;
    @BindView(R.id.tv_go_wallet)
    TextView tvGoWallet;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    Unbinder unbinder;
    @BindView(R.id.btn_close)
    Button btnClose;
    private OnConfirmListener listener;
    /**
     * Both tag constants are final with constant initialisers so the switch in btnOk can use them
     * as case labels; they are the only values ever stored as btnSign's tag.
     */
    private final int tagSignIn = 0;
    private final int tagDismiss = 1;
    /**
     * Zero by default; any value other than 1 or 3 falls through to the task-reward layout.
     */
    private int dialogType = 0;//1:签到 2:任务奖励 3:签到奖励

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_sign_dialog, container);
        // Removes the dialog's title bar; window features have to be requested before the dialog's
        // content is set, which DialogFragment does after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setup below writes to the bound fields, so binding must happen before it.
        unbinder = ButterKnife.bind(this, v);
        setupFromArguments(getArguments());
        return v;
    }

    @SuppressLint("StringFormatInvalid")
    private void setupFromArguments(Bundle extras) {
        // The arguments are read without a null check, so callers must call setArguments before
        // showing the dialog.
        dialogType = extras.getInt("INTENT_DIALOG_TYPE", 0);
        if (dialogType == 1) {
            ivTitle.setImageResource(R.mipmap.ic_lucky_bag_text);
            // The sign-day count is substituted into the string_sign_day format resource.
            int sign_days = extras.getInt("INTENT_SIGN_DAY", 0);
            tvDesSign.setText(String.format(getString(R.string.string_sign_day), sign_days));
            btnSign.setText("签到");
            btnSign.setTag(tagSignIn);
        } else if (dialogType == 3) {
            int gold = extras.getInt("INTENT_GOLD", 0);
            showGoldResult(gold);
        } else {
            ivTitle.setImageResource(R.mipmap.ic_task_text);
            btnSign.setText("确定");
            btnSign.setTag(tagDismiss);
            // The tag and text are set here and set again inside showTaskReward; either way the
            // button only dismisses in this layout.
            showTaskReward();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showTaskReward(){
        // Re-reads the arguments instead of taking parameters; the task title is optional and may
        // be absent.
        int gold = getArguments().getInt("INTENT_GOLD", 0);
        String task_title = getArguments().getString("INTENT_TASK_TITLE");
        tvDesSign.setVisibility(View.VISIBLE);
        tvDesGet.setVisibility(View.VISIBLE);
        tvGoWallet.setVisibility(View.VISIBLE);
        dialogLuckyBag.setVisibility(View.INVISIBLE);
        btnSign.setTag(tagDismiss);
        btnSign.setText("确定");
        if (task_title != null) {
            tvDesSign.setText("(" + task_title + ")");
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the other texts keep their
            // positions.
            tvDesSign.setVisibility(View.INVISIBLE);
        }
        String text = "恭喜获得 " + gold + " 金币";

        SpannableString spStr = new SpannableString(text);//获取要显示的文本
        // The fixed prefix is five characters long, so the span starts at index 5 and covers just
        // the number: for gold 120 the indices 5 to 8 are coloured and enlarged, and for -5 the
        // minus sign is included too.
        spStr.setSpan(new ForegroundColorSpan(Color.rgb(222, 92, 100)), 5, ("" + gold).length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(ViewUtil.dpToPx(24)), 5, ("" + gold).length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDesGet.setText(spStr);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnConfirmListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_sign)
    public void btnOk() {
        // The cast unboxes the Integer tag; every branch of setupFromArguments stores one, and a
        // tag matching neither constant does nothing.
        switch ((int) btnSign.getTag()) {
            case tagSignIn:
                notifyConfirm();
                break;
            case tagDismiss:
                closeDialog();
                break;
        }
    }


    @OnClick(R.id.dialog_lucky_bag)
    public void clickLuckBag() {
        // Confirms regardless of dialog type; the type 2 and 3 layouts make the bag INVISIBLE, and
        // invisible views receive no clicks.
        notifyConfirm();
    }

    private void notifyConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.btn_close)
    public void close() {
        closeDialog();
    }

    @OnClick(R.id.tv_go_wallet)
    public void toWallet() {
        WalletNavigator.openWallet(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            //先移除本实例，再显示
            manager.beginTransaction().remove(this).commit();
            // Any exception from removing or showing, such as committing after state has been
            // saved, is printed and swallowed, so the dialog may silently not appear.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Makes the window background transparent so only the layout's own drawing is visible.
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and detaches click listeners; the unbinder throws if asked to
        // unbind a second time.
        unbinder.unbind();
    }

    public static interface OnConfirmListener {
        void onConfirm();
    }
    /**
     * Public, but it writes to bound views, so it only works between onCreateView and
     * onDestroyView; setupFromArguments calls it for type 3. Unlike showTaskReward it takes gold
     * as a parameter and always hides the title line.
     */
    public void showGoldResult(int gold) {
        tvDesSign.setVisibility(View.INVISIBLE);
        tvDesGet.setVisibility(View.VISIBLE);
        tvGoWallet.setVisibility(View.VISIBLE);
        dialogLuckyBag.setVisibility(View.INVISIBLE);
        btnSign.setTag(tagDismiss);
        btnSign.setText("确定");


        String text = "恭喜获得 " + gold + " 金币";

        SpannableString spStr = new SpannableString(text);//获取要显示的文本
        spStr.setSpan(new ForegroundColorSpan(Color.rgb(222, 92, 100)), 5, ("" + gold).length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(ViewUtil.dpToPx(24)), 5, ("" + gold).length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDesGet.setText(spStr);

    }

}
