/*
 * Connects an ExchangeMemberDialog to its inflated layout. The constructor finds the description
 * text and the cancel and OK buttons in source and stores them in the dialog's fields. It routes
 * clicks on both buttons to the dialog's single onClickListener(View), which must tell them apart
 * by the view it receives. unbind undoes all of this and may be called only once.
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

public class ExchangeMemberDialog_ViewBinding implements Unbinder {
  private ExchangeMemberDialog target;

  /**
   * Kept so unbind can still detach the click listener after the dialog's own button field has
   * been nulled.
   */
  private View btnCancelView;

  private View btnOkView;

  @UiThread
  public ExchangeMemberDialog_ViewBinding(final ExchangeMemberDialog target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickListener'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    btnCancelView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so near-simultaneous taps do not both reach onClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickListener'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", AppCompatButton.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeMemberDialog target = this.target;
    // A second unbind call fails here instead of working on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.btnCancel = null;
    target.btnOk = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
