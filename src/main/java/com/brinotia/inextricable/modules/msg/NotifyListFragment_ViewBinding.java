/*
 * Looks up the RecyclerView with id msg_rl_list in the inflated layout, stores it in
 * NotifyListFragment.msgRlList, and clears that field again on unbind.
 */
package com.brinotia.inextricable.modules.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class NotifyListFragment_ViewBinding implements Unbinder {
  private NotifyListFragment target;

  @UiThread
  public NotifyListFragment_ViewBinding(NotifyListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with that id or that view is not a RecyclerView.
    target.msgRlList = Utils.findRequiredViewAsType(source, R.id.msg_rl_list, "field 'msgRlList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call hit the exception above.
    this.target = null;

    target.msgRlList = null;
  }
}
