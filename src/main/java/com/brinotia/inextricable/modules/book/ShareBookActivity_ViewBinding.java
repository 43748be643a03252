/*
 * Binds ShareBookActivity's annotated view fields and its onViewClicked handler to views found
 * under a root view, and undoes this in unbind. The constructor looks up each required view by id
 * and type. It keeps its own references to the three clickable views so their listeners can be
 * removed later. unbind nulls every field and listener, and works only once per binding.
 */
package com.brinotia.inextricable.modules.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.view.MenuItem;

public class ShareBookActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here marks the binding as released.
   */
  private ShareBookActivity target;

  /**
   * Held apart from the activity's fields because unbind nulls those fields before it removes the
   * listeners.
   */
  private View btnCreateNewChapterView;
  private View shareWechatView;
  private View shareMomentView;

  /**
   * Uses the window's decor view as the root, so it must run after the content view is set.
   * Otherwise the required lookups find nothing.
   */
  @UiThread
  public ShareBookActivity_ViewBinding(ShareBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareBookActivity_ViewBinding(final ShareBookActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout has no view with that id or the view is of the wrong type.
    // The quoted description names the field in that error.
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvChapterNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_num, "field 'tvChapterNum'", TextView.class);
    // The view is looked up once and then cast, so the same instance becomes the field and carries
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_create_new_chapter, "field 'btnCreateNewChapter' and method 'onViewClicked'");
    target.btnCreateNewChapter = Utils.castView(view, R.id.btn_create_new_chapter, "field 'btnCreateNewChapter'", Button.class);
    btnCreateNewChapterView = view;
    // A debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.textShare = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'textShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'onViewClicked'");
    target.shareWechat = Utils.castView(view, R.id.share_wechat, "field 'shareWechat'", MenuItem.class);
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moment, "field 'shareMoment' and method 'onViewClicked'");
    target.shareMoment = Utils.castView(view, R.id.share_moment, "field 'shareMoment'", MenuItem.class);
    shareMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These share items are bound as fields only, with no click listener, because onViewClicked
    // does not list their ids.
    target.shareQq = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'shareQq'", MenuItem.class);
    target.shareZone = Utils.findRequiredViewAsType(source, R.id.share_zone, "field 'shareZone'", MenuItem.class);
    target.shareWeb = Utils.findRequiredViewAsType(source, R.id.share_web, "field 'shareWeb'", MenuItem.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBookActivity target = this.target;
    // A second call fails loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding no longer refers to the activity even if a later
    // step throws.
    this.target = null;

    target.tvBookName = null;
    target.tvChapterNum = null;
    target.btnCreateNewChapter = null;
    target.ivBookCover = null;
    target.textShare = null;
    target.shareWechat = null;
    target.shareMoment = null;
    target.shareQq = null;
    target.shareZone = null;
    target.shareWeb = null;
    target.shareView = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it in memory.
    btnCreateNewChapterView.setOnClickListener(null);
    btnCreateNewChapterView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareMomentView.setOnClickListener(null);
    shareMomentView = null;
  }
}
