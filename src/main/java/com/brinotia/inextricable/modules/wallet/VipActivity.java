/*
 * Shows the VIP screen: avatar with VIP badge, nickname, membership expiry, gold-coin balance and
 * a list of VIP products. initView attaches a MemberListPresenter and an AmountPresenter to this
 * activity and starts their loads, whose results come back through showMemberList, showAmount and
 * showUserInfo. initData draws the User from the intent and subscribes to MessageEvent on RxBus,
 * so a successful member exchange reloads the balance and user info. Tapping a product opens
 * ExchangeMemberDialog for it.
 */
package com.brinotia.inextricable.modules.wallet;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.common.entity.CustomerAmount;
import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.modules.wallet.contract.MemberListView;
import com.brinotia.inextricable.modules.wallet.view.AmountView;
import com.brinotia.inextricable.modules.wallet.adapter.VipProductAdapter;
import com.brinotia.inextricable.modules.wallet.presenter.MemberListPresenter;
import com.brinotia.inextricable.modules.wallet.presenter.AmountPresenter;
import com.brinotia.inextricable.utils.SpanUtils;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.view.VipAvatarView;

import java.util.List;

public class VipActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, MemberListView, AmountView {

    @BindView(R.id.vip_head_iv)
    VipAvatarView headView;

    @BindView(R.id.vip_member_name)
    TextView memberName;

    @BindView(R.id.vip_prerogative_value)
    TextView vipPrerogativeView;

    @BindView(R.id.vip_gold_coin_value)
    TextView goldcoinView;

    @BindView(R.id.vip_member_limit_date)
    TextView dateView;

    @BindView(R.id.vip_product_list)
    RecyclerView vipproductListView;

    private MemberListPresenter memberPresenter;
    private AmountPresenter amountPresenter;
    private VipProductAdapter productAdapter;
    private Disposable exchangeSubscription;
    /**
     * Holds the user being shown. It starts from the intent extra, is replaced by each
     * showUserInfo result, and stays null when no User extra was passed.
     */
    private User user;
    private final int productType = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        setToolbarVisible(false);
        setImmersiveStatusBar(this);
        // Each presenter gets this activity as its view before its first load, because the load
        // results are delivered back through the MemberListView and AmountView methods here.
        memberPresenter = new MemberListPresenter();
        memberPresenter.attachView(this);
        memberPresenter.loadData();

        amountPresenter = new AmountPresenter();
        amountPresenter.attachView(this);
        amountPresenter.loadAmount();

        // The adapter starts with no data; rows appear only once showMemberList hands it the
        // loaded list.
        productAdapter = new VipProductAdapter(R.layout.vip_product_item, null);

        vipproductListView.setAdapter(productAdapter);
        vipproductListView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter.bindToRecyclerView(vipproductListView);
        productAdapter.setOnItemClickListener(this);
    }


    @Override
    protected void initData() {
        // Only a User extra under INTENT_USER is kept. Any other value leaves user null, and
        // refreshUserInfo then leaves the name and VIP views as the layout set them.
        Parcelable parcelable = getIntent().getParcelableExtra("INTENT_USER");
        if (parcelable != null && parcelable instanceof User){
            user = (User) parcelable;
        }
        refreshUserInfo();

        // The subscription ends with the screen.
        exchangeSubscription = RxBus.getIntanceBus().doSubscribe(MessageEvent.class, new Consumer<MessageEvent>() {
            @Override
            public void accept(MessageEvent exchangeEvent) throws Exception {
                // After a successful exchange, both the coin balance and the user record are
                // reloaded, so showAmount and showUserInfo redraw the spent coins and the new
                // expiry.
                if (exchangeEvent.getMessage().equals("exchange_member_sucess")) {
                    amountPresenter.loadAmount();
                    amountPresenter.loadUserInfo();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // errors are ignored
            }
        });
    }

    @OnClick(R.id.vip_back_btn)
    public void onClickListener(View view) {
        onBackPressed();
    }

    /**
     * The chosen MemberEntity is serialized into the dialog arguments under product_vip, and the
     * dialog is shown with the tag exchangeMember.
     */
    private void showExchangeDialog(MemberEntity productVip) {
        ExchangeMemberDialog exchangeDialog = new ExchangeMemberDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_vip", productVip);
        exchangeDialog.setArguments(bundle);
        exchangeDialog.show(getSupportFragmentManager(), "exchangeMember");
    }

    private void refreshUserInfo() {
        if (user != null) {
            memberName.setText(user.getNickName());
            showUserVip(user);
        }
    }

    /**
     * A vip value of 1 shows the expiry line, built by passing the expire value as a string to
     * DateUtils.formatDate. Any other value makes the line INVISIBLE, which keeps its space in the
     * layout.
     */
    private void showUserVip(User user){
        headView.setAvatarAndVip(user.getAvatar_img(), user.getVip());

        if (user.getVip() == 1) {
            dateView.setVisibility(View.VISIBLE);
            String time = DateUtils.formatDate(String.valueOf(user.getExpire()));
            dateView.setText("您的VIP将于" + time + "到期");
        } else {
            dateView.setVisibility(View.INVISIBLE);
        }
    }

    private void setImmersiveStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 (4.4) and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 (5.0) and above
                Window window = activity.getWindow();
                // The content is laid out behind the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // is required for setStatusBarColor to take effect, and here that call makes the
                // bar transparent.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // API 19 and 20
                Window window = activity.getWindow();
                // API 19 and 20 have no setStatusBarColor, so the translucent-status flag is added
                // to the window attributes instead; below API 19 the window is left unchanged.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }


    @Override
    public void showMemberList(List<MemberEntity> memberList) {
        productAdapter.setNewData(memberList);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter's current data at the tapped position; a null entry
        // opens no dialog.
        MemberEntity productVip = (MemberEntity) adapter.getData().get(position);
        if (productVip != null) {
            showExchangeDialog(productVip);
        }
    }

    @Override
    public void showAmount(List<CustomerAmount> customerAmounts) {
        // The balance comes from the first entry when its type is 1 and from the second entry
        // otherwise, truncated to int: nums 12.9 gives the text 12. SpanUtils then draws that
        // number with the suffix 个.
        String mount = "";
        if (customerAmounts.get(0).getType() == 1){
            mount += (int)customerAmounts.get(0).getNums();
        } else {
            mount += (int)customerAmounts.get(1).getNums();
        }
        SpanUtils.setSpanText(goldcoinView, 30, getAppContext().getResources().getColor(R.color.color_fead13), mount, "个", "", 1);
    }

    @Override
    public void showUserInfo(User user) {
        // Only the avatar, VIP badge and expiry line are redrawn; the nickname keeps the value set
        // from the intent.
        this.user = user;
        showUserVip(this.user);
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops bus events from reloading data for a destroyed screen.
        exchangeSubscription.dispose();
        super.onDestroy();
    }
}
