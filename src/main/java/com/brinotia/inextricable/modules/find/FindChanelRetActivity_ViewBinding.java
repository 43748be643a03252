/*
 * Looks up the activity's tab bar and pager by id, stores them in its fields, and clears them
 * again on unbind.
 */
package com.brinotia.inextricable.modules.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class FindChanelRetActivity_ViewBinding implements Unbinder {
  private FindChanelRetActivity target;

  @UiThread
  public FindChanelRetActivity_ViewBinding(FindChanelRetActivity target) {
    // The window's decor view is the search root, so views anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindChanelRetActivity_ViewBinding(FindChanelRetActivity target, View source) {
    this.target = target;

    target.findTab = Utils.findRequiredViewAsType(source, R.id.find_tab, "field 'findTab'", TabLayout.class);
    target.findVp = Utils.findRequiredViewAsType(source, R.id.find_vp, "field 'findVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindChanelRetActivity target = this.target;
    // A second unbind fails here instead of clearing again. Nulling target right after the check
    // makes any later call reach it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findTab = null;
    target.findVp = null;
  }
}
