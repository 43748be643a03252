/*
 * Each test logs a fresh user into the test backend and seeds balances with Backend.SERVER.credit:
 * type 1 is the coin count the screens show as 个, type 2 the cash shown in 元. It opens screens
 * through the clicks or helpers a user would use, and checks both the labels and the server's
 * state. Screens are built by Robolectric from the Intent Backend.next returns, because
 * Robolectric does not start activities on its own. row and dialog poll until asynchronous loads
 * and fragment transactions have produced a view, while user and trades read the server's JSON
 * state directly.
 */
package com.brinotia.inextricable.modules.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.brinotia.inextricable.modules.task.TaskActivity;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.brinotia.inextricable.view.EmptyView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, coins for VIP, coins for cash, the trade records and the withdrawal rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** From the My tab's wallet row. */
    @Test
    public void walletRowShowsTheServersCoinsAndCash() {
        int uid = Backend.login("13909000001").getUser().getUid();
        Backend.SERVER.credit(uid, 1, 1234);
        Backend.SERVER.credit(uid, 2, 5.5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        // The My tab's content is created only after the tab is selected, so the wallet row is
        // clicked only once it exists.
        Backend.waitFor(() -> main.findViewById(R.id.my_wallent) != null);
        main.findViewById(R.id.my_wallent).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, Backend.next(main)).setup().get();
        Backend.waitFor(() -> text(wallet, R.id.wallet_gold_coin_value).equals("1234个"));
        // The cash balance of 5.5 is shown with two decimals.
        assertEquals("5.50元", text(wallet, R.id.wallet_amount_balance_value));
        // The name is 用户 plus the phone number's last four digits: 13909000001 gives 用户0001.
        assertEquals("用户0001", text(wallet, R.id.wallet_my_name));
    }

    /** The coins cover the VIP, so the server sells it and both screens show the new state. */
    @Test
    public void vipExchangeTheCoinsCoverRefreshesTheScreens() {
        int uid = Backend.login("13909000002").getUser().getUid();
        Backend.SERVER.credit(uid, 1, 500);
        MyWalletActivity wallet = openWallet();
        Backend.waitFor(() -> text(wallet, R.id.wallet_gold_coin_value).equals("500个"));
        wallet.findViewById(R.id.wallet_exchange_member_btn).performClick();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, Backend.next(wallet)).setup().get();
        Backend.waitFor(() -> text(vip, R.id.vip_gold_coin_value).equals("500个"));
        View month = row(vip, R.id.vip_product_list, 0);
        // The first product costs 300 coins, which the 500 credited above covers.
        assertEquals("VIP月卡=300金币", text(month, R.id.vip_year_gold_coin_tv));
        month.performClick();
        ExchangeMemberDialog confirm = dialog(vip, ExchangeMemberDialog.class);
        assertEquals("确定花费300金币兑换VIP月卡吗？", confirm.tvDes.getText().toString());
        confirm.btnOk.performClick();

        ExchangeResultDialog result = dialog(vip, ExchangeResultDialog.class);
        assertEquals("兑换成功", result.tvDes.getText().toString());
        // 500 - 300 leaves 200; the expiry line becomes visible once the new VIP state has
        // arrived.
        Backend.waitFor(() -> text(vip, R.id.vip_gold_coin_value).equals("200个")
                && vip.dateView.getVisibility() == View.VISIBLE);
        assertTrue(vip.dateView.getText().toString().startsWith("您的VIP将于"));
        // The wallet, still open under the VIP screen, follows the exchange too.
        Backend.waitFor(() -> text(wallet, R.id.wallet_gold_coin_value).equals("200个"));
        assertEquals(200, Backend.SERVER.balance(uid, 1), 0);
        assertEquals(1, user(uid).get("vip").getAsInt());
        // One exchange leaves exactly one trade record for this user on the server.
        assertEquals(1, trades(uid));
    }

    /** The coins don't cover it; nothing is sold and the result leads to the tasks. */
    @Test
    public void vipExchangeTheCoinsDontCoverLeadsToTasks() {
        int uid = Backend.login("13909000003").getUser().getUid();
        // No coins are credited, so the balance of 0 is below the 300 the month card costs.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
        row(vip, R.id.vip_product_list, 0).performClick();
        dialog(vip, ExchangeMemberDialog.class).btnOk.performClick();

        ExchangeResultDialog result = dialog(vip, ExchangeResultDialog.class);
        assertEquals("金币数量不足，", result.tvDes.getText().toString());
        assertEquals(View.VISIBLE, result.secondDes.getVisibility());
        result.btnOk.performClick();
        Intent tasks = Backend.next(vip);
        assertEquals(TaskActivity.class.getName(), tasks.getComponent().getClassName());
        assertTrue(tasks.getBooleanExtra("INTENT_WALLET", false));
        // Nothing changed on the server: still 0 coins, no VIP and no trade.
        assertEquals(0, Backend.SERVER.balance(uid, 1), 0);
        assertEquals(0, user(uid).get("vip").getAsInt());
        assertEquals(0, trades(uid));
    }

    /** An exchange the server refuses for another reason (here: nobody logged in) toasts its message; the dialog stays. */
    @Test
    public void exchangeErrorsToastTheServersMessage() {
        // No login follows the reset, so the server refuses the exchange with 请先登录.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
        row(vip, R.id.vip_product_list, 0).performClick();
        ExchangeMemberDialog member = dialog(vip, ExchangeMemberDialog.class);
        member.btnOk.performClick();
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(member.isAdded());

        // Clears the first toast, so that the next wait can only pass on the cash screen's own
        // toast.
        ShadowToast.reset();
        ChangeCashActivity cash = Robolectric.buildActivity(ChangeCashActivity.class).setup().get();
        row(cash, R.id.change_cash_product_list_view, 0).performClick();
        ChangeCashDialog exchange = dialog(cash, ChangeCashDialog.class);
        exchange.btnOk.performClick();
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(exchange.isAdded());
    }

    /** Coins for cash. */
    @Test
    public void cashExchange() {
        int uid = Backend.login("13909000004").getUser().getUid();
        Backend.SERVER.credit(uid, 1, 1000);
        ChangeCashActivity cash = Robolectric.buildActivity(ChangeCashActivity.class).setup().get();
        Backend.waitFor(() -> text(cash, R.id.gold_coin_value).equals("1000个"));
        View one = row(cash, R.id.change_cash_product_list_view, 0);
        // The first cash product turns 1000 coins into 1.00 元; the 1000 coins credited above cover
        // exactly one.
        assertEquals("1000金币=1.00元", text(one, R.id.vip_year_gold_coin_tv));
        one.performClick();
        ChangeCashDialog confirm = dialog(cash, ChangeCashDialog.class);
        assertEquals("确定花费1000金币兑换1.00元现金吗？", confirm.tvDes.getText().toString());
        confirm.btnOk.performClick();

        assertEquals("兑换成功", dialog(cash, ExchangeResultDialog.class).tvDes.getText().toString());
        Backend.waitFor(() -> text(cash, R.id.gold_coin_value).equals("0个"));
        // The cash balance, type 2, gained exactly 1.0, while the coin label above already fell to
        // 0个.
        assertEquals(1.0, Backend.SERVER.balance(uid, 2), 0);
    }

    /** A closed VIP or cash screen no longer reloads its coins when an exchange is made elsewhere. */
    @Test
    public void closedScreensNoLongerFollowExchanges() {
        int uid = Backend.login("13909000007").getUser().getUid();
        Backend.SERVER.credit(uid, 1, 100);
        // Controllers rather than activities are kept, so the test can drive both screens through
        // pause, stop and destroy.
        ActivityController<VipActivity> vip = Robolectric.buildActivity(VipActivity.class).setup();
        ActivityController<ChangeCashActivity> cash = Robolectric.buildActivity(ChangeCashActivity.class).setup();
        // Both screens must have loaded their coins once before they are closed; otherwise the
        // later check for 100个 would prove nothing.
        Backend.waitFor(() -> text(vip.get(), R.id.vip_gold_coin_value).equals("100个")
                && text(cash.get(), R.id.gold_coin_value).equals("100个"));
        vip.pause().stop().destroy();
        cash.pause().stop().destroy();

        // The server now holds 400 coins, so any screen that still reloaded would show 400个.
        Backend.SERVER.credit(uid, 1, 300);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // a reload answers within the idle
        try {
            // This is the event a successful VIP exchange sends; screens still listening reload
            // their coins on it.
            RxBus.getIntanceBus().post(new MessageEvent("exchange_member_sucess"));
            // The looper is idled twice, so that work the first pass posts back to the main
            // looper, such as a reload's reply, also runs before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally, so later tests get the normal io scheduler even if the post
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals("100个", text(vip.get(), R.id.vip_gold_coin_value));
        assertEquals("100个", text(cash.get(), R.id.gold_coin_value));
    }

    /** Ten records a page, the next page when the list is scrolled to its end. */
    @Test
    public void tradeRecordsPageOn() {
        int uid = Backend.login("13909000005").getUser().getUid();
        // 11 × 300 = 3300 coins pay for exactly eleven month cards at 300 each, leaving 0.
        Backend.SERVER.credit(uid, 1, 11 * 300);
        for (int k = 0; k < 11; k++) {
            // Each call must succeed with "200"; eleven trades are one more than a first page of
            // ten.
            assertEquals("200", Backend.code(ApiWrapper.getInstance().exchangeMember("1")));
        }
        ChangeCashActivity cash = Robolectric.buildActivity(ChangeCashActivity.class).setup().get();
        cash.findViewById(R.id.change_reeorc_tv).performClick();
        TradeRecordActivity records = Robolectric.buildActivity(TradeRecordActivity.class, Backend.next(cash)).setup().get();
        RecyclerView list = records.findViewById(R.id.trade_record_list_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        Backend.waitFor(() -> adapter.getItemCount() == 11); // 10 records and the load-more row
        View first = row(records, R.id.trade_record_list_view, 0);
        assertEquals("VIP月卡", text(first, R.id.change_name_tv));
        assertEquals("-300金币", text(first, R.id.change_gold_coin_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.change_cash_date_laytout).getVisibility());
        assertEquals("金币兑换记录", text(records, R.id.toolbar_title));

        // Binding the footer row makes the adapter ask its load-more listener for page two,
        // through autoLoadMore in BaseQuickAdapter.
        list.scrollToPosition(adapter.getItemCount() - 1);
        Backend.waitFor(() -> adapter.getItemCount() == 12); // 11 records and the "no more" row
    }

    /** A user with no trades gets the empty view instead of a list. */
    @Test
    public void noTradeRecordsShowTheEmptyView() {
        Backend.login("13909000006");
        TradeRecordActivity records = Robolectric.buildActivity(TradeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.trade_record_list_view);
        // With no data, the adapter's single row is the empty layout, and the EmptyView sits
        // inside it, so findEmptyView searches that row's subtree.
        Backend.waitFor(() -> list.getChildCount() == 1 && findEmptyView(list.getChildAt(0)));
    }

    /** The withdrawal rules. */
    @Test
    public void withdrawalRules() {
        // The rules screen needs no login or server data, so it is built directly.
        TakeCashRuleActivity rules = Robolectric.buildActivity(TakeCashRuleActivity.class).setup().get();
        assertEquals("收益与提现常见问题解答", text(rules, R.id.toolbar_title));
        assertEquals("10元", text(rules, R.id.take_cash_rule_seven_value));
    }

    /** The wallet as WalletNavigator opens it from a screen, for the logged-in user. */
    private static MyWalletActivity openWallet() {
        // A bare Activity is the screen that asks for the wallet, and Backend.next then gives the
        // Intent WalletNavigator started from it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WalletNavigator.openWallet(screen);
        return Robolectric.buildActivity(MyWalletActivity.class, Backend.next(screen)).setup().get();
    }

    private static View row(FragmentActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Waits until at least position + 1 rows are laid out; position 0 needs one row.
        Backend.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        final Object[] found = new Object[1];
        Backend.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A dialog is taken only when it is added and has its view, so one not yet shown
                // or already removed is skipped; with several matches, the last one wins.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String text(Object parent, int id) {
        // parent is either a View (a row) or a FragmentActivity; anything else fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((FragmentActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static boolean findEmptyView(View view) {
        // Searches depth-first through every ViewGroup and stops with true at the first EmptyView.
        if (view instanceof EmptyView) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) view).getChildCount(); k++) {
                if (findEmptyView(((android.view.ViewGroup) view).getChildAt(k))) return true;
            }
        }
        return false;
    }

    private static JsonObject user(int uid) {
        // Reads the server's JSON state, where each entry of users carries its uid.
        for (com.google.gson.JsonElement u : Backend.SERVER.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("uid").getAsInt() == uid) return u.getAsJsonObject();
        }
        // A missing user fails the test instead of returning null.
        throw new AssertionError("no user " + uid);
    }

    private static int trades(int uid) {
        int n = 0;
        for (com.google.gson.JsonElement t : Backend.SERVER.state().getAsJsonArray("trades")) {
            // A trade keeps its user's uid inside its order object.
            if (t.getAsJsonObject().getAsJsonObject("order").get("uid").getAsInt() == uid) n++;
        }
        return n;
    }
}
