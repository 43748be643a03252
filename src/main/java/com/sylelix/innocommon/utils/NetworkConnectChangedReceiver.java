/*
 * Keeps at most one registered receiver for connectivity broadcasts, held in static fields
 * together with the context it was registered on. register first drops any earlier receiver and
 * then registers a new one. onReceive calls ActivityTracker.reportPending whenever the active
 * network is connected. Every step passes exceptions to CommonUtils.handleException instead of
 * throwing them.
 */
package com.sylelix.innocommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @desc: 网络变化: when the network is back, a failed upload is sent again.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static Context context;

    private static NetworkConnectChangedReceiver instance;

    /**
     * 注册网络变化监听
     */
    public static void register(Context paramContext) {
        try {
            // Unregistering first means a second register call does not leave two receivers
            // listening.
            unregister();
            context = paramContext;
            instance = new NetworkConnectChangedReceiver();
            paramContext.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public static void unregister() {
        try {
            if (context != null && instance != null) {
                context.unregisterReceiver(instance);
                // Clearing the instance makes a second unregister call do nothing.
                instance = null;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        try {
            ConnectivityManager manager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so nothing is retried.
            if (info != null && info.isConnected()) {
                ActivityTracker.reportPending();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
