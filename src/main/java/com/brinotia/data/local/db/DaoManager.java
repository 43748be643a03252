/*
 * Lazily opens one greenDAO session for the whole process: init records the context, getDaoSession
 * opens the database on demand and closeDataBase tears it down. All three are synchronized on the
 * singleton, so opening and closing never interleave. init has to run before the first
 * getDaoSession, since the open helper is built from the stored context.
 */
package com.brinotia.data.local.db;

import android.content.Context;

import com.brinotia.data.BuildConfig;
import com.brinotia.data.common.entity.DaoMaster;
import com.brinotia.data.common.entity.DaoSession;

/**
 * Owns the app database (BuildConfig.DB_NAME). The session is opened on first use and again on
 * the first use after closeDataBase, so closing mid-flow does not break later calls.
 */
public class DaoManager {

    private static volatile DaoManager instance;

    /**
     * The application context, so the singleton holds no screen alive.
     */
    private Context context;
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context the database is opened with; the first call wins.
     */
    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // The helper is kept so closeDataBase can close it; greenDAO's DevOpenHelper drops and
            // recreates every table when the schema version rises.
            helper = new DaoMaster.DevOpenHelper(context, BuildConfig.DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * Closes the database and forgets the session and its cached entities.
     */
    public synchronized void closeDataBase() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
