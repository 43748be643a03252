/*
 * Connects ChangeCashDialog to its view tree. It looks up the description text and both buttons
 * into the dialog's fields, and routes both button clicks to the dialog's onClickListener through
 * debouncing listeners. unbind clears the fields and detaches both listeners, and it may be called
 * only once.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class ChangeCashDialog_ViewBinding implements Unbinder {
	private ChangeCashDialog target;

	private View cancelBtnView;
	private View okBtnView;

	@UiThread
	public ChangeCashDialog_ViewBinding(ChangeCashDialog target, View source) {
		this.target = target;

		View view;
		target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
		// One lookup serves both purposes: the same view is cast into the button field and given
		// the click listener.
		view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickListener'");
		target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
		cancelBtnView = view;
		// A click that arrives while an earlier one is still being handled is dropped, so a double
		// tap on cancel dismisses once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickListener'");
		target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", AppCompatButton.class);
		okBtnView = view;
		// The same debouncing guards confirm, so a fast double tap produces one exchange request
		// from this listener.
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
		ChangeCashDialog target = this.target;
		// Clearing target first makes a repeated unbind throw instead of detaching listeners
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvDes = null;
		target.btnCancel = null;
		target.btnOk = null;

		// Listeners are removed before the references are dropped, so the detached buttons no
		// longer hold the dialog.
		cancelBtnView.setOnClickListener(null);
		cancelBtnView = null;
		okBtnView.setOnClickListener(null);
		okBtnView = null;
	}
}
