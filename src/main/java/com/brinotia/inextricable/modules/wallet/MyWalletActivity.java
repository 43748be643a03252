/*
 * Shows the user's wallet: avatar and VIP status, gold coin count and cash balance, plus buttons
 * that lead to membership exchange, help, withdrawal and the coin record. initView attaches an
 * AmountPresenter and asks it for amounts, which come back through showAmount. initData takes the
 * User from the launching intent and subscribes to the event bus. A successful membership exchange
 * then reloads both amounts and user info, and user info returns through showUserInfo. The bus
 * callback depends on presenter having been set in initView, and onDestroy ends the subscription
 * and detaches the presenter.
 */
package com.brinotia.inextricable.modules.wallet;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.common.entity.CustomerAmount;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.modules.wallet.view.AmountView;
import com.brinotia.inextricable.modules.wallet.presenter.AmountPresenter;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.MoneyFormatter;
import com.brinotia.inextricable.utils.SpanUtils;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.brinotia.inextricable.view.VipAvatarView;

import java.util.List;

public class MyWalletActivity extends BaseActivity implements AmountView {

    @BindView(R.id.wallet_head_iv)
    VipAvatarView headView;
    @BindView(R.id.wallet_my_name)
    TextView myNameView;
    @BindView(R.id.wallet_amount_balance_value)
    TextView amountBalanceView;
    @BindView(R.id.wallet_gold_coin_value)
    TextView goldCoinView;
    @BindView(R.id.wallet_exchange_member_btn)
    Button exchangeMemberView;
    @BindView(R.id.wallet_question_key_tv)
    TextView tipKeyView;
    @BindView(R.id.wallet_take_cash_btn)
    Button takeCashBtnView;
    @BindView(R.id.wallet_back_btn)
    ImageButton backBtn;
    @BindView(R.id.vip_member_limit_date)
    TextView dateView;

    private AmountPresenter presenter;
    private Disposable exchangeSubscription;
    private User user;
    private final int walletType = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        setToolbarVisible(false);
        setStatusBarTransparent(this);
        presenter = new AmountPresenter();
        presenter.attachView(this);
        presenter.loadAmount();
    }

    @Override
    protected void initData() {
        // The extra is used only when it is a User. Otherwise user stays null, name and avatar
        // stay unset, and the exchange click later passes null to the navigator.
        Parcelable parcelableObj = getIntent().getParcelableExtra("INTENT_USER");
        if (parcelableObj != null) {
            if (parcelableObj instanceof User) {
                user = (User) parcelableObj;
            }
        }
        if (user != null) {
            myNameView.setText(user.getNickName());
            bindUserInfo(user);
        }

       // Only the event type "exchange_member_sucess" triggers a reload. The string must match the
       // sender's exactly. Bus errors are ignored. The subscription ends with the screen.
       exchangeSubscription = RxBus.getIntanceBus().doSubscribe(MessageEvent.class, new Consumer<MessageEvent>() {
            @Override
            public void accept(MessageEvent event) throws Exception {
                if (event.getMessage().equals("exchange_member_sucess")) {
                    presenter.loadAmount();
                    presenter.loadUserInfo();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @OnClick({R.id.wallet_gold_coin_lay, R.id.wallet_exchange_member_btn, R.id.wallet_question_key_tv, R.id.wallet_back_btn, R.id.wallet_take_cash_btn})
    public void onClickListener(View view) {
        // Every bound click target lands here and is picked by view id; each branch only hands off
        // to navigation or back handling and changes nothing on this screen.
        switch (view.getId()) {
            case R.id.wallet_back_btn:
                onBackPressed();
                break;
            case R.id.wallet_exchange_member_btn:
                WalletNavigator.openExchangeMember(this, user);
                break;
            case R.id.wallet_question_key_tv:
                WalletNavigator.openWebPage(this, " https://h5.app.example/web/frequently-asked-questions.html");
                break;
            case R.id.wallet_take_cash_btn:
                WalletNavigator.openWebPage(this, "https://h5.app.example/web/withdraw-deposit-flow.html");
                break;
            case R.id.wallet_gold_coin_lay:
                WalletNavigator.openRecordPage(this);
                break;
        }
    }

    //根据记录类型区分金币数量和提现零钱数量
    @Override
    public void showAmount(List<CustomerAmount> customerAmountList) {
        // Expects at least two entries, one for coins and one for cash, and checks only the first
        // entry's type: any type other than 1 there means index 1 holds the coins. For example,
        // [type 2 with 3.5, type 1 with 120.0] shows 120 coins and cash formatted from 3.5.
        int textColorId = getAppContext().getResources().getColor(R.color.color_fead13);
        String goldCoinValue;
        String cashValue;
        if (customerAmountList.get(0).getType() == 1) {
            // The int cast truncates the coin count, so 12.9 shows as 12.
            goldCoinValue = (int) customerAmountList.get(0).getNums() + "";
            cashValue = MoneyFormatter.format(customerAmountList.get(1).getNums()) + "";
        }
        else {
            goldCoinValue = (int) customerAmountList.get(1).getNums() + "";
            cashValue = MoneyFormatter.format(customerAmountList.get(0).getNums()) + "";
        }
        // Each number is shown with its unit, 个 for coins and 元 for cash, through SpanUtils with
        // the color read above.
        SpanUtils.setSpanText(goldCoinView, 0, textColorId, goldCoinValue, "个", "", 1);
        SpanUtils.setSpanText(amountBalanceView, 0, textColorId, cashValue, "元", "", 1);
    }

    @Override
    public void showUserInfo(User user) {
        // Refreshes avatar, VIP badge and expiry line from the given user; the name view, set once
        // in initData, is not updated here.
        bindUserInfo(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the subscription could keep calling the presenter after the screen is gone.
        exchangeSubscription.dispose();
        presenter.detachView();
    }

    private void bindUserInfo(User user) {
        headView.setAvatarAndVip(user.getAvatar_img(), user.getVip());
        // Only a vip value of exactly 1 shows the expiry line; INVISIBLE rather than GONE keeps
        // its space, so the surrounding views do not shift.
        if (user.getVip() == 1) {
            dateView.setVisibility(View.VISIBLE);
            String endDate = DateUtils.formatDate(String.valueOf(user.getExpire()));
            dateView.setText("您的VIP将于" + endDate + "到期");
        } else {
            dateView.setVisibility(View.INVISIBLE);
        }
    }

    private void setStatusBarTransparent(Activity activity) {
        // On API 21 and above the content is laid out behind a fully transparent status bar. API
        // 19 and 20 fall back to the translucent-status flag, and below 19 the status bar is left
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

}
