// Stand-in for Umeng share's DBManager (com.umeng.socialize.net.dplus.db): the SDK's local store,
// which this stand-in does not keep, so there is nothing to close.
package com.umeng.socialize.net.dplus.db;

import android.content.Context;

public class DBManager {

    private static final DBManager INSTANCE = new DBManager();

    public static DBManager get(Context context) {
        return INSTANCE;
    }

    public void closeDatabase() {
    }
}
