/*
 * Connects an ExchangeResultDialog to its layout by filling the dialog's two text views, result
 * image and OK button from source. OK clicks go to the dialog's no-argument onClickListener.
 * unbind clears those fields and the listener, and fails if it is run a second time.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class ExchangeResultDialog_ViewBinding implements Unbinder {
  private ExchangeResultDialog target;

  /**
   * Only the OK button takes clicks, so it is the only view whose listener must be removed on
   * unbind.
   */
  private View btnOkView;

  @UiThread
  public ExchangeResultDialog_ViewBinding(final ExchangeResultDialog target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.secondDes = Utils.findRequiredViewAsType(source, R.id.tv_des_second, "field 'secondDes'", TextView.class);
    target.resultEmoView = Utils.findRequiredViewAsType(source, R.id.exchange_member_result_iv, "field 'resultEmoView'", ImageView.class);
    // The required lookups throw if an id is absent from source, so a layout missing any of these
    // views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickListener'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", AppCompatButton.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.secondDes = null;
    target.resultEmoView = null;
    target.btnOk = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
