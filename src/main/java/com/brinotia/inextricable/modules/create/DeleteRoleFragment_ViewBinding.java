/*
 * Binds the delete-role dialog's description text, two buttons and progress bar from a given view
 * into the fragment's fields. Clicks on both buttons go to the fragment's single onClick, which
 * tells them apart by view id. unbind nulls the fields and detaches both listeners, and it may run
 * once.
 */
package com.brinotia.inextricable.modules.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class DeleteRoleFragment_ViewBinding implements Unbinder {
  private DeleteRoleFragment target;

  private View viewBtnCancel;

  private View viewBtnOk;

  @UiThread
  public DeleteRoleFragment_ViewBinding(final DeleteRoleFragment target, View source) {
    // There is only this constructor. The source is the view the fragment inflated.
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // Both buttons share one handler, so the view passed to doClick must keep its own id for the
    // switch in onClick.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", AppCompatButton.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is required too, so a layout without loading_progress throws here.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteRoleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call throw at the check above.
    this.target = null;

    target.tvDes = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.progressBar = null;

    // Detaching the listeners drops their reference to the fragment.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
