/*
 * Binds GuideActivity's guideViewPage and groupView fields to views found by id. By default the
 * views are looked up under the window's decor view, and findRequiredViewAsType throws if one is
 * missing or of the wrong type. unbind nulls both fields and the target.
 */
package com.brinotia.inextricable.modules.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.youth.banner.view.BannerViewPager;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.guideViewPage = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideViewPage'", BannerViewPager.class);
    target.groupView = Utils.findRequiredViewAsType(source, R.id.guide_point_group, "field 'groupView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideViewPage = null;
    target.groupView = null;
  }
}
