/*
 * Connects SaveBookActivity's view fields to the views found by id under a root view, and sends
 * taps on the cover image to onViewClicked and taps on the save view to save() through Butter
 * Knife's DebouncingOnClickListener. unbind clears every field and both listeners and may run only
 * once.
 */
package com.brinotia.inextricable.modules.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.view.NoEmojiEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SaveBookActivity_ViewBinding implements Unbinder {
  private SaveBookActivity target;

  /**
   * Kept so that unbind can remove the two click listeners.
   */
  private View ivChooseImgView;
  private View tvSaveView;

  @UiThread
  public SaveBookActivity_ViewBinding(SaveBookActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveBookActivity_ViewBinding(final SaveBookActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbarBtnBack = Utils.findRequiredViewAsType(source, R.id.toolbar_btn_back, "field 'toolbarBtnBack'", ImageButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_choose_img, "field 'ivChooseImg' and method 'onViewClicked'");
    target.ivChooseImg = Utils.castView(view, R.id.iv_choose_img, "field 'ivChooseImg'", ImageView.class);
    ivChooseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivChooseImgBlur = Utils.findRequiredViewAsType(source, R.id.iv_choose_img_blur, "field 'ivChooseImgBlur'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
    target.customBar = Utils.findRequiredViewAsType(source, R.id.custom_bar, "field 'customBar'", RelativeLayout.class);
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'imgCard'", CardView.class);
    target.etBookName = Utils.findRequiredViewAsType(source, R.id.et_book_name, "field 'etBookName'", NoEmojiEditText.class);
    target.etBookDes = Utils.findRequiredViewAsType(source, R.id.et_book_des, "field 'etBookDes'", NoEmojiEditText.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveBookActivity target = this.target;
    // A second unbind throws, because target is cleared before any field is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbarBtnBack = null;
    target.ivChooseImg = null;
    target.ivChooseImgBlur = null;
    target.progressBar = null;
    target.customBar = null;
    target.imgCard = null;
    target.etBookName = null;
    target.etBookDes = null;
    target.tags = null;
    target.tvSave = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    ivChooseImgView.setOnClickListener(null);
    ivChooseImgView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
