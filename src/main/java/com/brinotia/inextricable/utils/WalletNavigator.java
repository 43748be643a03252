package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.modules.find.search.SearchActivity;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.modules.read.lucky.LuckyRakingActivity;
import com.brinotia.inextricable.modules.task.TaskActivity;
import com.brinotia.inextricable.modules.wallet.MyWalletActivity;
import com.brinotia.inextricable.modules.wallet.TradeRecordActivity;
import com.brinotia.inextricable.modules.wallet.VipActivity;

/**
 * Opens the later-version screens (wallet, VIP, trade records, tasks, lucky bags, entry, search) with the extras they read.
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

    /**
     * The ranking of a lucky bag (LuckyRakingActivity); all values as text.
     */
    public static void openLuckyBagDetail(Context context, String luckyBagId, String avatarUrl, String bookId,
                                          String bookCover, String userId, String contentId) {
        Intent intent = new Intent(context, LuckyRakingActivity.class);
        intent.putExtra("LUCKY_BAG_ID", luckyBagId);
        intent.putExtra("INTENT_AVATAR", avatarUrl);
        intent.putExtra("INTENT_KEY_BOOK_ID", bookId);
        intent.putExtra("INTENT_KEY_BOOK_COVER", bookCover);
        intent.putExtra("INTENT_USER_ID", userId);
        intent.putExtra("INTENT_READ_CONTENT_ID", contentId);
        context.startActivity(intent);
    }

    /**
     * The reader at a book known by its id.
     *
     * @param book      the book when the caller has it, else null
     * @param chapterId the chapter, "0" for where the reader left off (the first one for a new reader)
     * @param first     whether this is the first opening of the book ("first"), or a return ("current")
     */
    public static void openById(Activity activity, String bookId, Book book, String chapterId, boolean first) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("INTENT_KEY_BOOK_ID", Integer.parseInt(bookId));
        intent.putExtra("INTENT_KEY_BOOK", book);
        intent.putExtra("INTENT_KEY_CHAPTER_ID", chapterId);
        intent.putExtra("INTENT_KEY_READ_TYPE", first ? "first" : "current");
        activity.startActivity(intent);
    }

    /**
     * 搜索, with the keyword filled in (INTENT_SEARCH_KEY); the tapped view moves into the search
     * screen under its transition name.
     */
    public static void startSearch(Activity activity, String keyword, View sharedView) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("INTENT_SEARCH_KEY", keyword);
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView,
                ViewCompat.getTransitionName(sharedView)).toBundle());
    }
}
