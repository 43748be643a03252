/*
 * Binds AboutUs's version label by id and can clear it again. The one-argument constructor
 * searches the activity's window decor view, and unbind can run only once.
 */
package com.brinotia.inextricable.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class AboutUs_ViewBinding implements Unbinder {
  private AboutUs target;

  @UiThread
  public AboutUs_ViewBinding(AboutUs target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUs_ViewBinding(AboutUs target, View source) {
    this.target = target;

    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUs target = this.target;
    // A second unbind throws here, because the first one set target to null. Nulling the field
    // stops the binding holding the activity's view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;
  }
}
