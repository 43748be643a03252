package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.modules.read.lucky.LuckyRakingActivity;

/**
 * Navigation of the later-version screens (wallet, lucky bags, entry).
 */
public class WalletNavigator {

    /**
     * The wallet (MyWalletActivity).
     */
    public static void openWallet(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.brinotia.inextricable.modules.wallet.MyWalletActivity");
        context.startActivity(intent);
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
}
