/*
 * Connects LuckyRakingActivity's annotated fields to views in its layout and sends clicks on
 * btn_share and my_wallent to share and toWallent. The constructor finds each view and throws if
 * an id is missing or has the wrong type. unbind clears the fields and the two click listeners,
 * and may be called only once.
 */
package com.brinotia.inextricable.modules.read.lucky;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class LuckyRakingActivity_ViewBinding implements Unbinder {
    private LuckyRakingActivity target;

    private View btnShareView;
    private View myWallentView;

    @UiThread
    public LuckyRakingActivity_ViewBinding(LuckyRakingActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LuckyRakingActivity_ViewBinding(final LuckyRakingActivity target, View source) {
        this.target = target;

        View view;
        // The description string only names the field in the exception raised when a view is
        // missing or has the wrong type.
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rvRaking = Utils.findRequiredViewAsType(source, R.id.rv_raking, "field 'rvRaking'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'share'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
        // The view is kept so unbind can remove its listener after the target fields are cleared.
        btnShareView = view;
        // The debouncing listener collapses rapid repeated taps into one call to share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_wallent, "field 'myWallent' and method 'toWallent'");
        target.myWallent = Utils.castView(view, R.id.my_wallent, "field 'myWallent'", TextView.class);
        myWallentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toWallent();
            }
        });
        target.tvDesGet = Utils.findRequiredViewAsType(source, R.id.tv_des_get, "field 'tvDesGet'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LuckyRakingActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMoney = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.rvRaking = null;
        target.btnShare = null;
        target.myWallent = null;
        target.tvDesGet = null;

        // Removing the listeners drops their captured reference to the activity.
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        myWallentView.setOnClickListener(null);
        myWallentView = null;
    }
}
