/*
 * Finds the list's RecyclerView by id in the given view and stores it in the fragment, then clears
 * it again on unbind.
 */
package com.brinotia.inextricable.modules.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class FindListFragment_ViewBinding implements Unbinder {
  private FindListFragment target;

  @UiThread
  public FindListFragment_ViewBinding(FindListFragment target, View source) {
    this.target = target;

    target.homeRlList = Utils.findRequiredViewAsType(source, R.id.home_rl_list, "field 'homeRlList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindListFragment target = this.target;
    // Unbinding twice throws here, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's reference to the list view.
    target.homeRlList = null;
  }
}
