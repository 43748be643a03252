/*
 * Butter Knife binding for CreateBookActivity. The constructor finds each required view in the
 * source tree, casts it and stores it in the activity's eighteen fields. For six of those views it
 * also installs debouncing click listeners that call the matching activity method. unbind nulls
 * the fields, removes the listeners, and may be called only once.
 */
package com.brinotia.inextricable.modules.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.create.ui.CreateTalkListView;
import com.brinotia.inextricable.modules.create.ui.RoleListView;
import com.brinotia.inextricable.view.NoEmojiEditText;

public class CreateBookActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check at the top of unbind relies on this.
   */
  private CreateBookActivity target;

  /**
   * The clickable views are also kept here, apart from the target's fields, so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View etContentView;

  private View btnSendView;

  private View previewView;

  private View nextView;

  private View roleEditView;

  private View chooseImgView;

  @UiThread
  public CreateBookActivity_ViewBinding(CreateBookActivity target) {
    // Binds against the whole window decor view, so it must run after the content view is set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateBookActivity_ViewBinding(final CreateBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.talkListView = Utils.findRequiredViewAsType(source, R.id.rl_talk_list, "field 'talkListView'", CreateTalkListView.class);
    target.roleGroup = Utils.findRequiredViewAsType(source, R.id.role_group, "field 'roleGroup'", FrameLayout.class);
    // When a view carries both a field and a click method, it is found once, cast into the field,
    // kept locally, and then given its listener; the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onEtClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", NoEmojiEditText.class);
    etContentView = view;
    // The debouncing listener ignores further clicks until the main thread has run its reset, so a
    // rapid double tap calls onEtClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.roleListView = Utils.findRequiredViewAsType(source, R.id.role_list, "field 'roleListView'", RoleListView.class);
    target.statusBarLayout = Utils.findRequiredViewAsType(source, R.id.status_bar_layout, "field 'statusBarLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    // The field name differs from the id: tvPreview is bound to R.id.preview, and its click calls
    // preview.
    view = Utils.findRequiredView(source, R.id.preview, "field 'tvPreview' and method 'preview'");
    target.tvPreview = Utils.castView(view, R.id.preview, "field 'tvPreview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.toolbarBtnBack = Utils.findRequiredViewAsType(source, R.id.toolbar_btn_back, "field 'toolbarBtnBack'", ImageButton.class);
    target.customBar = Utils.findRequiredViewAsType(source, R.id.custom_bar, "field 'customBar'", RelativeLayout.class);
    target.collapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_layout, "field 'collapsingLayout'", CollapsingToolbarLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_role_edit, "field 'btnRoleEdit' and method 'onRoleEdit'");
    target.btnRoleEdit = Utils.castView(view, R.id.btn_role_edit, "field 'btnRoleEdit'", Button.class);
    roleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoleEdit();
      }
    });
    // The ImageView field and its click method share the name chooseImg.
    view = Utils.findRequiredView(source, R.id.iv_choose_img, "field 'chooseImg' and method 'chooseImg'");
    target.chooseImg = Utils.castView(view, R.id.iv_choose_img, "field 'chooseImg'", ImageView.class);
    chooseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImg();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateBookActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the check above instead of
    // touching half-cleared state.
    this.target = null;

    // Nulling the fields leaves the activity holding no references to its views after unbind.
    target.talkListView = null;
    target.roleGroup = null;
    target.etContent = null;
    target.btnSend = null;
    target.roleListView = null;
    target.statusBarLayout = null;
    target.toolbar = null;
    target.title = null;
    target.subTitle = null;
    target.tvPreview = null;
    target.tvNext = null;
    target.toolbarBtnBack = null;
    target.customBar = null;
    target.collapsingLayout = null;
    target.appbarLayout = null;
    target.btnRoleEdit = null;
    target.chooseImg = null;
    target.progressBar = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener that captured target.
    etContentView.setOnClickListener(null);
    etContentView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    roleEditView.setOnClickListener(null);
    roleEditView = null;
    chooseImgView.setOnClickListener(null);
    chooseImgView = null;
  }
}
