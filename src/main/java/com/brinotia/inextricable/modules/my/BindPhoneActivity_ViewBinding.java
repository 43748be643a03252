/*
 * Connects BindPhoneActivity's annotated fields to views found by id, wires the action button to
 * bindAction, and undoes both in unbind. Every lookup is required, so a missing id or a wrong view
 * type throws at construction. unbind can run only once: it drops the target, nulls every field
 * and removes the click listener from the stored button.
 */
package com.brinotia.inextricable.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Keeps the action button so unbind can remove its listener after the field itself is cleared.
   */
  private View view2131296319;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no source view given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarLayout = Utils.findRequiredViewAsType(source, R.id.status_bar_layout, "field 'statusBarLayout'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.toolbarAvatar = Utils.findRequiredViewAsType(source, R.id.toolbar_avatar, "field 'toolbarAvatar'", ImageView.class);
    target.toolbarImgMenu = Utils.findRequiredViewAsType(source, R.id.toolbar_img_menu, "field 'toolbarImgMenu'", ImageView.class);
    target.toolbarFlowIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_flow_icon, "field 'toolbarFlowIcon'", ImageView.class);
    target.imgBtnLayout = Utils.findRequiredViewAsType(source, R.id.img_btn_layout, "field 'imgBtnLayout'", RelativeLayout.class);
    target.toolbarBtnMenu = Utils.findRequiredViewAsType(source, R.id.toolbar_btn_menu, "field 'toolbarBtnMenu'", ImageView.class);
    target.toolbarBtnBack = Utils.findRequiredViewAsType(source, R.id.toolbar_btn_back, "field 'toolbarBtnBack'", ImageButton.class);
    target.customBarDef = Utils.findRequiredViewAsType(source, R.id.custom_bar_def, "field 'customBarDef'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.ivBindIcon = Utils.findRequiredViewAsType(source, R.id.iv_bind_icon, "field 'ivBindIcon'", ImageView.class);
    target.tvBindStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_status, "field 'tvBindStatus'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The button is looked up once and used both for the field, after a cast to Button, and for
    // the click listener. The description string names both the field and the method in any
    // failure message.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'bindAction'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    view2131296319 = view;
    // Each click that reaches doClick calls bindAction, which reads isBind at click time rather
    // than at bind time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarLayout = null;
    target.toolbarTitle = null;
    target.subTitle = null;
    target.ivArrow = null;
    target.toolbarAvatar = null;
    target.toolbarImgMenu = null;
    target.toolbarFlowIcon = null;
    target.imgBtnLayout = null;
    target.toolbarBtnMenu = null;
    target.toolbarBtnBack = null;
    target.customBarDef = null;
    target.titleLayout = null;
    target.ivBindIcon = null;
    target.tvBindStatus = null;
    target.tvPhone = null;
    target.btnAction = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
  }
}
