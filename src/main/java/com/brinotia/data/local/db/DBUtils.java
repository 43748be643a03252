/*
 * Lazily creates one shared instance of each database manager and hands it out. All four getters
 * lock on DBUtils.class and check twice, so at most one instance of each manager is built. Each
 * manager is built from the application context. closeDb closes the database through DaoManager.
 * It leaves the cached manager references untouched.
 */
package com.brinotia.data.local.db;

import android.content.Context;

import com.brinotia.data.local.db.manager.BookRecordManager;
import com.brinotia.data.local.db.manager.HistoryManager;
import com.brinotia.data.local.db.manager.MessageManager;
import com.brinotia.data.local.db.manager.UserManager;

public class DBUtils {
    /**
     * Each manager field stays null until the first call to its getter and is reused afterwards.
     */
    private static UserManager userManager;
    private static HistoryManager historyManager;
    private static BookRecordManager bookRecordManager;
    private static MessageManager messageManager;

    public static UserManager getUserManager(Context context) {
        if (userManager == null) {
            synchronized (DBUtils.class) {
                if (userManager == null) {
                    // The application context is passed so the manager does not keep the caller's
                    // Activity or other short-lived context.
                    userManager = new UserManager(context.getApplicationContext());
                }
            }
        }
        return userManager;
    }

    public static HistoryManager getHistoryManager(Context context) {
        if (historyManager == null) {
            synchronized (DBUtils.class) {
                if (historyManager == null) {
                    historyManager = new HistoryManager(context.getApplicationContext());
                }
            }
        }
        return historyManager;
    }

    public static BookRecordManager getBookRecordManager(Context context) {
        if (bookRecordManager == null) {
            synchronized (DBUtils.class) {
                if (bookRecordManager == null) {
                    bookRecordManager = new BookRecordManager(context.getApplicationContext());
                }
            }
        }
        return bookRecordManager;
    }

    public static MessageManager getMessageManager(Context context) {
        if (messageManager == null) {
            synchronized (DBUtils.class) {
                if (messageManager == null) {
                    messageManager = new MessageManager(context.getApplicationContext());
                }
            }
        }
        return messageManager;
    }

    /**
     * 关闭数据库
     */
    public static void closeDb() {
        // The close goes through the DaoManager singleton, not through the managers held here.
        DaoManager.getInstance().closeDataBase();
    }
}
