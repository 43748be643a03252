/*
 * Binds SignDialogFragment's views: the constructor looks up each required view by id in the
 * inflated source, casts it to the field's type, stores it on the target and, for the four
 * clickable views, installs a debounced click listener that calls the matching target method.
 * unbind reverses this in one pass, nulling the target's fields and detaching those listeners; the
 * kept View fields exist so unbind can still reach the views. ButterKnife.bind in onCreateView
 * runs the constructor and onDestroyView calls unbind.
 */
package com.brinotia.inextricable.modules.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class SignDialogFragment_ViewBinding implements Unbinder {
    private SignDialogFragment target;
    private View luckyBagView;
    private View signView;
    private View goWalletView;
    private View closeView;

    @UiThread
    public SignDialogFragment_ViewBinding(final SignDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this description when the layout
        // lacks the id, so a missing view fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.dialog_lucky_bag, "field 'dialogLuckyBag' and method 'clickLuckBag'");
        target.dialogLuckyBag = Utils.castView(view, R.id.dialog_lucky_bag, "field 'dialogLuckyBag'", ImageView.class);
        luckyBagView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been reset, so a quick double tap runs clickLuckBag once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLuckBag();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'btnOk'");
        target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnOk();
            }
        });
        // These two text views are display-only, so a typed lookup without a listener is enough.
        target.tvDesSign = Utils.findRequiredViewAsType(source, R.id.tv_des_sign, "field 'tvDesSign'", TextView.class);
        target.tvDesGet = Utils.findRequiredViewAsType(source, R.id.tv_des_get, "field 'tvDesGet'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_wallet, "field 'tvGoWallet' and method 'toWallet'");
        target.tvGoWallet = Utils.castView(view, R.id.tv_go_wallet, "field 'tvGoWallet'", TextView.class);
        goWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toWallet();
            }
        });
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'close'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignDialogFragment target = this.target;
        // Guards against a second unbind; target is nulled right after, so the guard trips on any
        // later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogLuckyBag = null;
        target.btnSign = null;
        target.tvDesSign = null;
        target.tvDesGet = null;
        target.tvGoWallet = null;
        target.ivTitle = null;
        target.btnClose = null;

        // Detaching the listeners stops the anonymous classes, which hold the fragment, from
        // running or keeping it reachable after its view is gone.
        luckyBagView.setOnClickListener(null);
        luckyBagView = null;
        signView.setOnClickListener(null);
        signView = null;
        goWalletView.setOnClickListener(null);
        goWalletView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
