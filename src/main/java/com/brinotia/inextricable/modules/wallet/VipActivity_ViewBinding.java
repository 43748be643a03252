/*
 * Wires VipActivity's view fields and its back-button click to views found under a root view, and
 * undoes that in unbind. The one-argument constructor uses the activity window's decor view as
 * that root. unbind may run only once; a second call throws IllegalStateException.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.view.VipAvatarView;

public class VipActivity_ViewBinding implements Unbinder {
    private VipActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View backButtonView;

    @UiThread
    public VipActivity_ViewBinding(VipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipActivity_ViewBinding(final VipActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup finds the view by id and casts it to the field's type. The quoted name
        // appears in the error raised when a required view is missing.
        target.headView = Utils.findRequiredViewAsType(source, R.id.vip_head_iv, "field 'headView'", VipAvatarView.class);
        target.memberName = Utils.findRequiredViewAsType(source, R.id.vip_member_name, "field 'memberName'", TextView.class);
        target.vipPrerogativeView = Utils.findRequiredViewAsType(source, R.id.vip_prerogative_value, "field 'vipPrerogativeView'", TextView.class);
        target.goldcoinView = Utils.findRequiredViewAsType(source, R.id.vip_gold_coin_value, "field 'goldcoinView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.vip_member_limit_date, "field 'dateView'", TextView.class);
        target.vipproductListView = Utils.findRequiredViewAsType(source, R.id.vip_product_list, "field 'vipproductListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.vip_back_btn, "method 'onClickListener'");
        backButtonView = view;
        // The debouncing listener drops repeat taps that come in too quickly, then calls the
        // activity's onClickListener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickListener(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail the check above.
        this.target = null;

        target.headView = null;
        target.memberName = null;
        target.vipPrerogativeView = null;
        target.goldcoinView = null;
        target.dateView = null;
        target.vipproductListView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
