package com.brinotia.inextricable;

import android.app.Application;

import com.brinotia.data.BaseRxActivity;
import com.brinotia.data.local.db.DaoManager;

/**
 * The Application. It sets the context behind BaseRxActivity.getMContext() before anything reads
 * SPUtils, then hands the database its context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseRxActivity.setMContext(this);
        DaoManager.getInstance().init(this);
    }
}
