/*
 * Binds the single text view that TakeCashRuleActivity styles, searching the activity's decor view
 * when no source is given. unbind clears the field once and throws if called again, because a null
 * target marks the bindings as already cleared. No click listeners are set, so nothing else needs
 * releasing.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class TakeCashRuleActivity_ViewBinding implements Unbinder {
  private TakeCashRuleActivity target;

  @UiThread
  public TakeCashRuleActivity_ViewBinding(TakeCashRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeCashRuleActivity_ViewBinding(TakeCashRuleActivity target, View source) {
    this.target = target;

    target.sevenView = Utils.findRequiredViewAsType(source, R.id.take_cash_rule_seven_value, "field 'sevenView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeCashRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sevenView = null;
  }
}
