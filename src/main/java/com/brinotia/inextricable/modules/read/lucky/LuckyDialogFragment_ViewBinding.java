/*
 * Wires LuckyDialogFragment to its layout. The constructor looks up each annotated view, stores it
 * in the fragment's fields and, for the six click ids, installs a debouncing listener that calls
 * onViewClicked. unbind reverses this once, nulling the fields and removing the listeners, and
 * throws if called again.
 */
package com.brinotia.inextricable.modules.read.lucky;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.audio.view.AudioRecordButtonLuckyBag;

public class LuckyDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value marks the binding as already released.
     */
    private LuckyDialogFragment target;

    /**
     * Each clickable view is kept so unbind can remove the listener it was given.
     */
    private View viewAvatar;
    private View viewName;
    private View viewMyWallet;
    private View viewPickDetail;
    private View viewShare;
    private View viewClose;

    @UiThread
    public LuckyDialogFragment_ViewBinding(final LuckyDialogFragment target, View source) {
        this.target = target;

        View view;
        target.ivLuckyBagHeader = Utils.findRequiredViewAsType(source, R.id.iv_lucky_bag_header, "field 'ivLuckyBagHeader'", ImageView.class);
        // Clickable views are found as plain Views first, so the same reference can receive the
        // listener after the typed cast fills the field.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewAvatar = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after an accepted one,
        // so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_wallet, "field 'tvMyWallet' and method 'onViewClicked'");
        target.tvMyWallet = Utils.castView(view, R.id.tv_my_wallet, "field 'tvMyWallet'", TextView.class);
        viewMyWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pick_detail, "field 'tvPickDetail' and method 'onViewClicked'");
        target.tvPickDetail = Utils.castView(view, R.id.tv_pick_detail, "field 'tvPickDetail'", TextView.class);
        viewPickDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are bound by type in one step.
        target.rlBottomMenu = Utils.findRequiredViewAsType(source, R.id.rl_bottom_menu, "field 'rlBottomMenu'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // The record button must be an AudioRecordButtonLuckyBag, or the typed lookup fails.
        target.recordButtonLuckyBag = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'recordButtonLuckyBag'", AudioRecordButtonLuckyBag.class);
        target.tvNameContent = Utils.findRequiredViewAsType(source, R.id.tv_name_content, "field 'tvNameContent'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.llCatchMoney = Utils.findRequiredViewAsType(source, R.id.ll_catch_money, "field 'llCatchMoney'", LinearLayout.class);
        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LuckyDialogFragment target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field is nulled so the fragment holds no views once its view is destroyed.
        target.ivLuckyBagHeader = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvMyWallet = null;
        target.tvPickDetail = null;
        target.tvShare = null;
        target.rlBottomMenu = null;
        target.ivClose = null;
        target.tvContent = null;
        target.recordButtonLuckyBag = null;
        target.tvNameContent = null;
        target.tvMoney = null;
        target.llCatchMoney = null;
        target.rl1 = null;

        // Removing the listeners drops the views' references to the fragment, which the anonymous
        // listeners hold through target.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewMyWallet.setOnClickListener(null);
        viewMyWallet = null;
        viewPickDetail.setOnClickListener(null);
        viewPickDetail = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
