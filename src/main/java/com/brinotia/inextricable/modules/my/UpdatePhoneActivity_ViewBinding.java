/*
 * ButterKnife binder for UpdatePhoneActivity. The constructor looks up each annotated view under a
 * root view, stores it in the activity's package-private field, and attaches click listeners that
 * forward to getCode, nextOrFinish and changeBind. It also keeps its own references to the three
 * clickable views, so unbind can detach their listeners after clearing the activity's fields. A
 * binder can be used once: unbind clears target, and a second call throws.
 */
package com.brinotia.inextricable.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a repeated call.
   */
  private UpdatePhoneActivity target;

  /**
   * Held separately because unbind nulls the activity's button fields before it detaches the
   * listeners.
   */
  private View btnGetCodeView;
  private View btnNextView;
  private View btnChangeBindView;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    // Without an explicit root, the search covers the whole window from the decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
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
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.viewPhoneLine = Utils.findRequiredView(source, R.id.view_phone_line, "field 'viewPhoneLine'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // One lookup serves both the field and the click binding, so the error text names both the
    // field and the method.
    View view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'getCode'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    // DebouncingOnClickListener drops clicks that follow a handled one before its reset runs on
    // the main thread, so a fast double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'nextOrFinish'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Same debouncing as above, so one quick burst of taps sends a single check or bind request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextOrFinish();
      }
    });
    target.bindSuccessLayout = Utils.findRequiredViewAsType(source, R.id.bind_success_layout, "field 'bindSuccessLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_bind, "field 'btnChangeBind' and method 'changeBind'");
    target.btnChangeBind = Utils.castView(view, R.id.btn_change_bind, "field 'btnChangeBind'", Button.class);
    btnChangeBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBind();
      }
    });
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy target to a local so the field can be cleared first; a repeated unbind then throws
    // instead of touching an activity that was already cleared.
    UpdatePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so the views can
    // be collected even if the activity object outlives its window.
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
    target.tvDes = null;
    target.etPhone = null;
    target.phoneLayout = null;
    target.viewPhoneLine = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.codeLayout = null;
    target.btnNext = null;
    target.bindSuccessLayout = null;
    target.btnChangeBind = null;
    target.tvBindPhone = null;

    // Listeners are detached through the binder's own references because the activity fields were
    // cleared above; this also releases the anonymous listeners, which capture target.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnChangeBindView.setOnClickListener(null);
    btnChangeBindView = null;
  }
}
