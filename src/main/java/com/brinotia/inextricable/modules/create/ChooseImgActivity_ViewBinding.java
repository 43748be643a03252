/*
 * Binds the activity's four buttons from a source view into its fields and routes clicks on three
 * of them to takePhoto, selectPhoto and cancel. unbind reverses this. The views that got listeners
 * are kept in fields so unbind can detach the listeners after the target is cleared. unbind may
 * run once; a second call throws.
 */
package com.brinotia.inextricable.modules.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class ChooseImgActivity_ViewBinding implements Unbinder {
  private ChooseImgActivity target;

  private View viewOptionTake;

  private View viewOptionSelect;

  private View viewOptionCancel;

  @UiThread
  public ChooseImgActivity_ViewBinding(ChooseImgActivity target) {
    // Uses the whole window's decor view as the lookup root, so the activity's layout must already
    // be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseImgActivity_ViewBinding(final ChooseImgActivity target, View source) {
    this.target = target;

    View view;
    // optionSys is bound as a field only and gets no click listener.
    target.optionSys = Utils.findRequiredViewAsType(source, R.id.option_sys, "field 'optionSys'", Button.class);
    view = Utils.findRequiredView(source, R.id.option_take, "field 'optionTake' and method 'takePhoto'");
    target.optionTake = Utils.castView(view, R.id.option_take, "field 'optionTake'", Button.class);
    // Kept so unbind can remove the listener, since target.optionTake is nulled separately.
    viewOptionTake = view;
    // The debouncing listener ignores further clicks until the main thread posts its reset, so a
    // quick double tap calls takePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_select, "field 'optionSelect' and method 'selectPhoto'");
    target.optionSelect = Utils.castView(view, R.id.option_select, "field 'optionSelect'", Button.class);
    viewOptionSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_cancel, "field 'optionCancel' and method 'cancel'");
    target.optionCancel = Utils.castView(view, R.id.option_cancel, "field 'optionCancel'", Button.class);
    viewOptionCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind hit the check above and throw.
    this.target = null;

    target.optionSys = null;
    target.optionTake = null;
    target.optionSelect = null;
    target.optionCancel = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    viewOptionTake.setOnClickListener(null);
    viewOptionTake = null;
    viewOptionSelect.setOnClickListener(null);
    viewOptionSelect = null;
    viewOptionCancel.setOnClickListener(null);
    viewOptionCancel = null;
  }
}
