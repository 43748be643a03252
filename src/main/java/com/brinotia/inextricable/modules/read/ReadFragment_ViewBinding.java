/*
 * Binds ReadFragment's view fields to the views with matching ids inside a given root view, and
 * routes clicks on several of them to the fragment's onViewClicked. The next-talk button also
 * sends long presses to autoPlay. The constructor assigns every field and listener at once. unbind
 * nulls the same fields, detaches the listeners and clears target, so a second unbind throws.
 * Every lookup is a required one, so the layout must contain every listed id with a matching view
 * type.
 */
package com.brinotia.inextricable.modules.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.read.ui.TalkListView;

public class ReadFragment_ViewBinding implements Unbinder {
  /**
   * Serves as the bound flag: unbind checks it for null and clears it first.
   */
  private ReadFragment target;

  /**
   * The views that got listeners are kept here so unbind can detach those listeners after the
   * fragment's own fields are set to null.
   */
  private View toolbarBtnMenuView;
  private View toolbarBtnBackView;
  private View btnNextTalkView;
  private View swView;
  private View btnSpeedReduceView;
  private View btnSpeedAddView;
  private View btnAutoAreaView;
  private View titleLayoutView;

  @UiThread
  public ReadFragment_ViewBinding(final ReadFragment target, View source) {
    this.target = target;

    target.customBar = Utils.findRequiredViewAsType(source, R.id.custom_bar, "field 'customBar'", RelativeLayout.class);
    // Looked up as a plain View first, so the same reference can be cast for the field and also
    // stored for unbinding.
    View view = Utils.findRequiredView(source, R.id.toolbar_btn_menu, "field 'toolbarBtnMenu' and method 'onViewClicked'");
    target.toolbarBtnMenu = Utils.castView(view, R.id.toolbar_btn_menu, "field 'toolbarBtnMenu'", ImageButton.class);
    toolbarBtnMenuView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until the
    // first one has been handled, so one rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_btn_back, "field 'toolbarBtnBack' and method 'onViewClicked'");
    target.toolbarBtnBack = Utils.castView(view, R.id.toolbar_btn_back, "field 'toolbarBtnBack'", ImageButton.class);
    toolbarBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // rlTalkList and the other fields bound by findRequiredViewAsType get no listener, so unbind
    // only sets them to null.
    target.rlTalkList = Utils.findRequiredViewAsType(source, R.id.rl_talk_list, "field 'rlTalkList'", TalkListView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_talk, "field 'btnNextTalk', method 'onViewClicked', and method 'autoPlay'");
    target.btnNextTalk = Utils.castView(view, R.id.btn_next_talk, "field 'btnNextTalk'", FrameLayout.class);
    btnNextTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        // autoPlay's return value decides whether the long press is consumed; true stops Android
        // from also sending a click when the finger is released.
        return target.autoPlay();
      }
    });
    // The view with id sw is stored in the field followView, so the id and the field name differ.
    view = Utils.findRequiredView(source, R.id.sw, "field 'followView' and method 'onViewClicked'");
    target.followView = Utils.castView(view, R.id.sw, "field 'followView'", RelativeLayout.class);
    swView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.readProgress = Utils.findRequiredViewAsType(source, R.id.read_progress, "field 'readProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_speed_reduce, "field 'btnSpeedReduce' and method 'onViewClicked'");
    target.btnSpeedReduce = Utils.castView(view, R.id.btn_speed_reduce, "field 'btnSpeedReduce'", TextView.class);
    btnSpeedReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The speed checkbox is bound as a field only; any listener on it has to be set by the
    // fragment itself.
    target.btnSpeedPau = Utils.findRequiredViewAsType(source, R.id.btn_speed_pau, "field 'btnSpeedPau'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_speed_add, "field 'btnSpeedAdd' and method 'onViewClicked'");
    target.btnSpeedAdd = Utils.castView(view, R.id.btn_speed_add, "field 'btnSpeedAdd'", TextView.class);
    btnSpeedAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_auto_area, "field 'btnAutoArea' and method 'onViewClicked'");
    target.btnAutoArea = Utils.castView(view, R.id.btn_auto_area, "field 'btnAutoArea'", RelativeLayout.class);
    btnAutoAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The view with id title goes to toolbarTitle.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.toolbarAvatar = Utils.findRequiredViewAsType(source, R.id.toolbar_avatar, "field 'toolbarAvatar'", ImageView.class);
    target.toolbarFlowIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_flow_icon, "field 'toolbarFlowIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onViewClicked'");
    target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.btnReadGuild = Utils.findRequiredViewAsType(source, R.id.btn_read_guild, "field 'btnReadGuild'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadFragment target = this.target;
    if (target == null) {
      // Unbinding twice is treated as an error, not ignored.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.customBar = null;
    target.toolbarBtnMenu = null;
    target.toolbarBtnBack = null;
    target.rlTalkList = null;
    target.btnNextTalk = null;
    target.followView = null;
    target.readProgress = null;
    target.btnSpeedReduce = null;
    target.btnSpeedPau = null;
    target.btnSpeedAdd = null;
    target.tvSpeed = null;
    target.btnAutoArea = null;
    target.toolbarTitle = null;
    target.subTitle = null;
    target.ivArrow = null;
    target.toolbarAvatar = null;
    target.toolbarFlowIcon = null;
    target.titleLayout = null;
    target.btnReadGuild = null;

    toolbarBtnMenuView.setOnClickListener(null);
    toolbarBtnMenuView = null;
    toolbarBtnBackView.setOnClickListener(null);
    toolbarBtnBackView = null;
    // The next-talk button is the only view with two listeners, so both its click and long-click
    // listeners are removed.
    btnNextTalkView.setOnClickListener(null);
    btnNextTalkView.setOnLongClickListener(null);
    btnNextTalkView = null;
    swView.setOnClickListener(null);
    swView = null;
    btnSpeedReduceView.setOnClickListener(null);
    btnSpeedReduceView = null;
    btnSpeedAddView.setOnClickListener(null);
    btnSpeedAddView = null;
    btnAutoAreaView.setOnClickListener(null);
    btnAutoAreaView = null;
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
  }
}
