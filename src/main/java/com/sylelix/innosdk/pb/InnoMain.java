/*
 * Gives the app a random openid per app key: it is made on the first call and read back from
 * preferences after that. The values given to setValueMap and changeValueMap are kept in a map
 * under the class lock.
 */
package com.sylelix.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry of the Inno SDK that gives the app an openid. The SDK's own service is not in the tree, so
 * the openid is made on the device, once per app key, and kept in the preferences; the values set
 * here stay with the SDK.
 */
public class InnoMain {

    public interface CallBack {
        /**
         * @param openid the openid for the app key
         * @param i      1 when the openid was made by this call, 0 when it was kept from before
         */
        void getOpenid(String openid, int i);
    }

    private static final Map<String, Object> valueMap = new HashMap<>();

    /**
     * 自定义设置键值
     */
    public static synchronized void setValueMap(String key, Object value) {
        valueMap.put(key, value);
    }

    public static synchronized void changeValueMap(Map<String, Object> value) {
        valueMap.putAll(value);
    }

    /**
     * Calls back at once, on the calling thread.
     */
    public static void startInno(Context context, String appKey, CallBack callBack) {
        // Preferences live in a file named after the package, like the innocommon SDK's.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The key includes the app key, so each app key gets its own openid.
        String key = "innosdkOpenid" + appKey;
        String openid = preferences.getString(key, null);
        int made = 0;
        if (openid == null) {
            // A random UUID in its 36-character text form.
            openid = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next read already finds the id.
            preferences.edit().putString(key, openid).apply();
            made = 1;
        }
        // A null callback is allowed; the openid is still stored.
        if (callBack != null) {
            callBack.getOpenid(openid, made);
        }
    }
}
