package com.sylelix.innocommon.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sylelix.innocommon.core.InnoConfig;
import com.sylelix.innocommon.storage.AppStore;
import com.sylelix.innocommon.storage.ReportUploader;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static long startTime = System.currentTimeMillis();
    private static boolean sessionChecked = false;
    private static int resumeCount = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            onActivityEnter(activity);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            reportPending();
            onActivityEnter(activity);
            checkSession();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            reportPending();
            onActivityLeave(activity);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (activity == InnoConfig.currentActivity()) {
                BatteryReceiver.unregister();
                NetworkConnectChangedReceiver.unregister();
                GyroListener.unregister();
                onActivityLeave(activity);
                InnoConfig.stop();
                InnoConfig.running = false;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    //进入
    public void onActivityEnter(Activity activity) {
        InnoConfig.setCurrentActivity(activity);
    }

    public void checkSession() {
        try {
            if (!sessionChecked) {
                sessionChecked = true;
                long endTime = AppStore.loadEndTime();
                AppStore.clearEndTime();
                long currentTime = System.currentTimeMillis();
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }

                if ((currentTime - 30 * 1000) > endTime && endTime != 0) {
                    long pst = AppStore.loadMyAppTime();
                    AppStore.saveAppRunTime(pst);
                    AppStore.clearMyAppTime();
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    //离开
    private void onActivityLeave(Activity activity) {
        try {
            if (!CommonUtils.isAppForeground(activity) && startTime != 0) {
                long endTime = System.currentTimeMillis();
                AppStore.saveEndTime(endTime);
                AppStore.addMyAppTime((endTime - startTime) / 1000);
                startTime = 0;
                sessionChecked = false;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public static void reportPending() {
        // 最多重试20次
        if (resumeCount <= 20) {
            resumeCount++;

            if (ReportUploader.uploadState == -1) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ReportUploader.reportDevice(InnoConfig.getDeviceInfo(), "error");
                    }
                }.start();
            }
        }
    }
}
