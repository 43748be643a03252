/*
 * Keeps one process-wide Context in a static field; getMContext returns null until setMContext has
 * run, so callers must not read it earlier.
 */
package com.brinotia.data;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities. Holds the application context that SPUtils and ReportedUtils read
 * through getMContext(); the Application sets it at start with setMContext.
 */
public class BaseRxActivity extends AppCompatActivity {

    private static Context mContext;

    public static Context getMContext() {
        return mContext;
    }

    public static void setMContext(Context context) {
        mContext = context;
    }
}
