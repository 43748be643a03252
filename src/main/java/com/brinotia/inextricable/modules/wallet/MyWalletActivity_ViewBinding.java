/*
 * Connects a MyWalletActivity to its views. The constructor fills the activity's view fields from
 * source and gives each click target a debouncing listener that forwards the clicked view. unbind
 * reverses both steps exactly once.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.view.VipAvatarView;

/**
 * Binds nine view fields and five click targets. All clicks go to onClickListener, which tells
 * them apart by view id.
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null here marks the bindings as cleared.
   */
  private MyWalletActivity target;

  /**
   * The gold coin layout has no matching field in the activity and is bound only for clicks, so
   * this reference is the only handle unbind has on it.
   */
  private View goldCoinLayView;

  private View questionKeyView;

  private View exchangeMemberBtnView;

  private View backBtnView;

  private View takeCashView;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // With no explicit source, lookups search the whole window decor view, which contains the
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.headView = Utils.findRequiredViewAsType(source, R.id.wallet_head_iv, "field 'headView'", VipAvatarView.class);
    target.myNameView = Utils.findRequiredViewAsType(source, R.id.wallet_my_name, "field 'myNameView'", TextView.class);
    target.amountBalanceView = Utils.findRequiredViewAsType(source, R.id.wallet_amount_balance_value, "field 'amountBalanceView'", TextView.class);
    target.goldCoinView = Utils.findRequiredViewAsType(source, R.id.wallet_gold_coin_value, "field 'goldCoinView'", TextView.class);
    // Views that are both fields and click targets are looked up once, cast to the field type and
    // kept in a private reference. A wrong view type therefore fails at bind time, with the field
    // name in the message.
    view = Utils.findRequiredView(source, R.id.wallet_exchange_member_btn, "field 'exchangeMemberView' and method 'onClickListener'");
    target.exchangeMemberView = Utils.castView(view, R.id.wallet_exchange_member_btn, "field 'exchangeMemberView'", Button.class);
    exchangeMemberBtnView = view;
    // Each listener passes the clicked view itself, which onClickListener needs in order to read
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_question_key_tv, "field 'tipKeyView' and method 'onClickListener'");
    target.tipKeyView = Utils.castView(view, R.id.wallet_question_key_tv, "field 'tipKeyView'", TextView.class);
    questionKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_take_cash_btn, "field 'takeCashBtnView' and method 'onClickListener'");
    target.takeCashBtnView = Utils.castView(view, R.id.wallet_take_cash_btn, "field 'takeCashBtnView'", Button.class);
    takeCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_back_btn, "field 'backBtn' and method 'onClickListener'");
    target.backBtn = Utils.castView(view, R.id.wallet_back_btn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.dateView = Utils.findRequiredViewAsType(source, R.id.vip_member_limit_date, "field 'dateView'", TextView.class);
    // The description names only the method because there is no field to fill for this view.
    view = Utils.findRequiredView(source, R.id.wallet_gold_coin_lay, "method 'onClickListener'");
    goldCoinLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a repeated call hits the check above instead of a
    // null view reference.
    this.target = null;

    target.headView = null;
    target.myNameView = null;
    target.amountBalanceView = null;
    target.goldCoinView = null;
    target.exchangeMemberView = null;
    target.tipKeyView = null;
    target.takeCashBtnView = null;
    target.backBtn = null;
    target.dateView = null;

    // Listeners are removed through the kept references because the activity's fields were just
    // cleared, and the gold coin layout never had one.
    exchangeMemberBtnView.setOnClickListener(null);
    exchangeMemberBtnView = null;
    questionKeyView.setOnClickListener(null);
    questionKeyView = null;
    takeCashView.setOnClickListener(null);
    takeCashView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    goldCoinLayView.setOnClickListener(null);
    goldCoinLayView = null;
  }
}
