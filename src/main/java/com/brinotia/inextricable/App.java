/*
 * Process start-up: onCreate runs once before any activity of the app and prepares shared state in
 * an order the later steps depend on.
 */
package com.brinotia.inextricable;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.brinotia.data.BaseRxActivity;
import com.brinotia.data.local.db.DaoManager;
import com.brinotia.inextricable.common.inno.Report;
import com.brinotia.inextricable.common.jpush.JPushUtils;

/**
 * The Application. It sets the context behind BaseRxActivity.getMContext() before anything reads
 * SPUtils, then hands the database its context. Once the stored user can be read, it starts the
 * telemetry SDKs (Report.initInno) and push, whose tags are reset at start (JPushUtils.initTags).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseRxActivity.setMContext(this);
        // Only the application context is kept, and the first init wins, so later BaseManager
        // constructors change nothing.
        DaoManager.getInstance().init(this);
        Report.initInno(this);
        JPushInterface.init(this);
        JPushUtils.initTags(this);
    }
}
