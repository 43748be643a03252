/*
 * Connects ChangeCashActivity to its layout. It looks up the product list and the gold-balance
 * text by id into the activity's fields, and routes clicks on the back button and the record link
 * to the activity's onClickListener through debouncing listeners. unbind undoes all of this: it
 * clears the fields and detaches both listeners, and it may run only once.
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

public class ChangeCashActivity_ViewBinding implements Unbinder {
	private ChangeCashActivity target;

	private View backBtnView;
	private View recordView;

	@UiThread
	public ChangeCashActivity_ViewBinding(ChangeCashActivity target) {
		// Uses the window's decor view as the root, so the ids are searched across the whole
		// window content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChangeCashActivity_ViewBinding(final ChangeCashActivity target, View source) {
		this.target = target;

		View view;
		// The required lookups throw when a view is missing or has the wrong type, naming the
		// field in the message.
		target.changeCashListView = Utils.findRequiredViewAsType(source, R.id.change_cash_product_list_view, "field 'changeCashListView'", RecyclerView.class);
		target.goldcoinView = Utils.findRequiredViewAsType(source, R.id.gold_coin_value, "field 'goldcoinView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.change_cash_back_btn, "method 'onClickListener'");
		// The clicked views are kept so unbind can remove their listeners.
		backBtnView = view;
		// Butterknife's debouncing listener drops a click that arrives while an earlier one is
		// still being handled, so a fast double tap calls onClickListener once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.change_reeorc_tv, "method 'onClickListener'");
		recordView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ChangeCashActivity target = this.target;
		// Clearing target first makes a second unbind fail with IllegalStateException instead of
		// repeating the cleanup.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.changeCashListView = null;
		target.goldcoinView = null;

		backBtnView.setOnClickListener(null);
		backBtnView = null;
		recordView.setOnClickListener(null);
		recordView = null;
	}
}
