package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.modules.task.TaskActivity;
import com.brinotia.inextricable.modules.wallet.MyWalletActivity;
import com.brinotia.inextricable.modules.wallet.TradeRecordActivity;
import com.brinotia.inextricable.modules.wallet.VipActivity;

/**
 * Opens the wallet, VIP, trade record and task screens with the extras they read.
 */
public class WalletNavigator {

    /**
     * 我的钱包, for the logged-in user (INTENT_USER, null when nobody is logged in).
     */
    public static void openWallet(Context context) {
        User user = DBUtils.getUserManager(context).getUser();
        Intent intent = new Intent(context, MyWalletActivity.class);
        intent.putExtra("INTENT_USER", user);
        context.startActivity(intent);
    }

    /**
     * 金币兑换记录
     */
    public static void openRecordPage(Activity activity) {
        activity.startActivity(new Intent(activity, TradeRecordActivity.class));
    }

    /**
     * 兑换会员
     */
    public static void openExchangeMember(Activity activity, User user) {
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra("INTENT_USER", user);
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String url) {
        AppUtils.toWebActivity(activity, url);
    }

    /**
     * 每日任务; fromWallet makes the task screen go home itself instead of only setting a result.
     */
    public static void openTaskPage(Activity activity, boolean fromWallet) {
        Intent intent = new Intent(activity, TaskActivity.class);
        intent.putExtra("INTENT_WALLET", fromWallet);
        activity.startActivity(intent);
    }
}
