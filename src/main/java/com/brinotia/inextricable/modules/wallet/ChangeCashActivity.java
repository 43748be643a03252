/*
 * Screen that lists cash-exchange products and shows the user's gold balance. initView builds the
 * product list; initData creates one presenter for products and one for the balance, starts both
 * loads and subscribes to the event bus. showProducts fills the list and showAmount renders the
 * balance. Tapping a product opens ChangeCashDialog with that product. After an exchange succeeds,
 * that dialog posts an event that makes this screen reload the balance. The back button and the
 * record link are the other click targets.
 */
package com.brinotia.inextricable.modules.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.data.common.entity.CustomerAmount;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.modules.wallet.contract.ChangeCashView;
import com.brinotia.inextricable.modules.wallet.view.AmountView;
import com.brinotia.inextricable.modules.wallet.presenter.AmountPresenter;
import com.brinotia.inextricable.modules.wallet.presenter.ChangeCashPresenter;
import com.brinotia.inextricable.modules.wallet.adapter.ChangeCashProductAdapter;
import com.brinotia.inextricable.utils.SpanUtils;
import com.brinotia.inextricable.utils.WalletNavigator;

import java.util.List;

/**
 * <strong>描述：</strong>兑换现金界面<br>
 */

public class ChangeCashActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,ChangeCashView,AmountView{

    /**
     * 数据列表
     */
    @BindView(R.id.change_cash_product_list_view)
    RecyclerView changeCashListView;
    /**
     * Shows the gold balance as spanned text set in showAmount.
     */
    @BindView(R.id.gold_coin_value)
    TextView goldcoinView;

    private ChangeCashPresenter cashPresenter;
    private AmountPresenter userPresenter;
    private ChangeCashProductAdapter productAdapter;
    /**
     * Disposed in onDestroy, so initData must have run before the screen is destroyed or the
     * dispose call throws NullPointerException.
     */
    private Disposable exchangeSubscription;

    @Override
    protected int setContentView() {
        return R.layout.activity_change_cash;
    }

    @Override
    protected void initView() {
        setToolbarVisible(false);
        fullScreen(true);
        // Created without data; showProducts later swaps in the loaded list, so the adapter must
        // exist before products arrive.
        productAdapter = new ChangeCashProductAdapter(R.layout.vip_product_item, null);
        changeCashListView.setAdapter(productAdapter);
        changeCashListView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter.bindToRecyclerView(changeCashListView);
        // Product taps come to onItemClick below.
        productAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        cashPresenter = new ChangeCashPresenter();
        cashPresenter.attachView(this);
        cashPresenter.loadData();

        // This activity is also the AmountView for this presenter; showAmount renders what it
        // loads.
        userPresenter = new AmountPresenter();
        userPresenter.attachView(this);
        userPresenter.loadAmount();

        // Both exchange dialogs post "exchange_member_sucess" after success, so the balance
        // reloads after either exchange. The string must match exactly, spelling included. Bus
        // errors go to an empty handler and are dropped. The subscription ends with the screen.
        exchangeSubscription = RxBus.getIntanceBus().doSubscribe(MessageEvent.class, new Consumer<MessageEvent>() {
            @Override
            public void accept(MessageEvent event) throws Exception {
                onMessageEvent(event);
            }

            public void onMessageEvent(MessageEvent event) throws Exception {
                if (event.getMessage().equals("exchange_member_sucess")){
                    userPresenter.loadAmount();
                }
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }

            public void onError(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public void showAmount(List<CustomerAmount> customerAmounts) {
        String str = "";
        // Expects at least one entry. If the first entry has type 1 its count is used; otherwise
        // the second entry is read, so the list then needs two entries. Example: [{type 2, nums
        // 12.7}, {type 1, nums 340.9}] shows "340", since the cast truncates. An empty list throws
        // IndexOutOfBoundsException.
        if (customerAmounts.get(0).getType() == 1){
            str = (int)customerAmounts.get(0).getNums() + "";
        }else {
            str = (int)customerAmounts.get(1).getNums() + "";
        }

        // Passes the count with the unit "个" and the balance color to SpanUtils, which formats the
        // text view.
        SpanUtils.setSpanText(goldcoinView,30,getAppContext().getResources().getColor(R.color.color_fead13), str,"个","",1);
    }

    @Override
    public void showUserInfo(User user) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is the product list set in showProducts, so each item is a
        // ChangeCashEntity.
        ChangeCashEntity entity = (ChangeCashEntity) adapter.getData().get(position);
        if (entity != null) {
            showChangeCashDialog(entity);
        }
    }

    /**
     * The key "INTENT_CHANGE_CASH" must match the one ChangeCashDialog reads in onCreateView, or
     * the dialog gets no product.
     */
    private void showChangeCashDialog(ChangeCashEntity cashEntity){
        ChangeCashDialog cashDialog = new ChangeCashDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_CHANGE_CASH", cashEntity);
        cashDialog.setArguments(bundle);
        cashDialog.show(getSupportFragmentManager(),"changeCashDialog");
    }

    @Override
    public void showProducts(List<ChangeCashEntity> data) {
        productAdapter.setNewData(data);
    }

    @OnClick({R.id.change_cash_back_btn, R.id.change_reeorc_tv})
    public void onClickListener(View view) {
        // Only two ids are bound to this handler, so any view other than the back button is the
        // record link.
        if (view.getId() == R.id.change_cash_back_btn) {
            this.onBackPressed();
        }else {
            // 跳转记录界面
            WalletNavigator.openRecordPage(this);
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    protected void onDestroy() {
        // Disposed before the base teardown so a late bus event cannot call loadAmount on a
        // destroyed screen.
        exchangeSubscription.dispose();
        super.onDestroy();
    }
}
