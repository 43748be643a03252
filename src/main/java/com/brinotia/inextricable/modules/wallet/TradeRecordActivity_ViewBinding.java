/*
 * Binds the record list RecyclerView into TradeRecordActivity, searching the activity's decor view
 * when no source is given. unbind nulls the field and marks the binding as cleared, so a second
 * call throws IllegalStateException instead of acting on views already released.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class TradeRecordActivity_ViewBinding implements Unbinder {
  private TradeRecordActivity target;

  @UiThread
  public TradeRecordActivity_ViewBinding(TradeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeRecordActivity_ViewBinding(TradeRecordActivity target, View source) {
    this.target = target;

    target.tradeRecordListView = Utils.findRequiredViewAsType(source, R.id.trade_record_list_view, "field 'tradeRecordListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradeRecordListView = null;
  }
}
