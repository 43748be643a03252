/*
 * Connects MyBookListActivity's annotated fields and click handler to real views. The constructor
 * finds the guide button and the list under the given root view, assigns them to the activity's
 * fields, and forwards debounced clicks to guideClick. unbind clears those fields and the
 * listener. The one-argument constructor uses the window's decor view as the root.
 */
package com.brinotia.inextricable.modules.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class MyBookListActivity_ViewBinding implements Unbinder {
  private MyBookListActivity target;

  /**
   * Holds the guide button so unbind can remove its listener.
   */
  private View view2131296326;

  @UiThread
  public MyBookListActivity_ViewBinding(MyBookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBookListActivity_ViewBinding(final MyBookListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_create_guide, "field 'createGuide' and method 'guideClick'");
    target.createGuide = Utils.castView(view, R.id.btn_create_guide, "field 'createGuide'", TextView.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideClick();
      }
    });
    target.myBookList = Utils.findRequiredViewAsType(source, R.id.my_book_list, "field 'myBookList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createGuide = null;
    target.myBookList = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
