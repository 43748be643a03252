// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): whether a platform's app is installed, and the user profile a third-party login gets from it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the platform apps, which are not here: a test says whether they are installed and
 * what profile they hand back.
 */
public class UMShareAPI {

    /** The action code the SDK reports for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static boolean installed = true;
    private static Map<String, String> platformInfo;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * One flag answers for every platform, and the activity and platform are ignored; the real SDK
     * checks whether that platform's app is on the device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed;
    }

    /**
     * Answers on the main thread: onStart, then onComplete with the profile set by
     * {@link #setPlatformInfo(Map)} (keys such as "openid", "name", "iconurl"), or onError when
     * none is set or the platform's app is not installed.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = platformInfo == null ? null : new HashMap<String, String>(platformInfo);
        final boolean appInstalled = installed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (!appInstalled) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("the " + platform.getName() + " app is not installed"));
                } else if (profile == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("no profile from " + platform.getName()));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** Test hook: whether the platform apps count as installed (default true). */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    static boolean isInstalled() {
        return installed;
    }

    /** Test hook: the profile a login gets; null makes the login fail. */
    public static void setPlatformInfo(Map<String, String> info) {
        platformInfo = info;
    }
}
