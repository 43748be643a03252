/*
 * Reads and writes SharedPreferences values by file name ("tab") and key. Every read and write
 * gets its preferences from BaseRxActivity.getMContext(), so that context must be available first.
 * Writes use commit, a synchronous save. On top of the generic helpers sit shortcuts for the
 * night-mode flag in the Config file and the token in the UserInfo file.
 */
package com.brinotia.data.local.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.brinotia.data.BaseRxActivity;

/**
 * SharedPreferences的工具类
 *
 */
public class SPUtils {

    /**
     * Default for getInt(tab, key): a missing key reads back as -520.
     */
    private static final int DEF_INT = -520;
    /**
     * 用该值的方法会使用具体方法里默认的defValue值
     */
    public static final String DEF_STRING = "none";
    /**
     * Preference file names; "Config" holds app settings and "UserInfo" holds the token.
     */
    private static final String TAB_CONFIG = "Config";
    private static final String TAB_USER_INFO = "UserInfo";

    /**
     * 获取到SharedPreferences的Editor实例
     *
     * @param tab
     */
    private static SharedPreferences.Editor getSharedEdit(String tab) {
        // Each call fetches the preferences again and returns a new Editor, so every put goes with
        // its own commit.
        SharedPreferences sp = BaseRxActivity.getMContext().getSharedPreferences(tab,
                Context.MODE_PRIVATE);
        //返回一个Editor对象，通过这个对象就可以写入数据了
        return sp.edit();
    }

    /**
     * 获取到SharedPreferences实例
     *
     * @param tab
     */
    private static SharedPreferences getSharedPreferences(String tab) {
        return BaseRxActivity.getMContext().getSharedPreferences(tab,
                Context.MODE_PRIVATE);
    }

    /**
     * 用SharedPreferences保存字符串
     *
     * @param tab
     * @param key
     * @param value
     */
    public static void putString(String tab, String key, String value) {
        // A null value is stored as the empty string.
        if (value == null) {
            value = "";
        }
        // commit writes to disk before returning. Its boolean result is ignored here.
        getSharedEdit(tab).putString(key, value).commit();
    }

    /**
     * 用SharedPreferences获取字符串
     *
     * @param tab
     * @param key
     * @param defValue 默认的值，有特殊需要时使用，一般传null;当传这个值时根据方法里面的默认的取
     *
     * @return String
     */
    public static String getString(@NonNull String tab, @NonNull String key, String defValue) {
        // When defValue is null, a missing key returns DEF_STRING, "none". Otherwise the given
        // defValue comes back.
        return defValue == null ?
                getSharedPreferences(tab).getString(key, DEF_STRING) :
                getSharedPreferences(tab).getString(key, defValue);
    }

    public static String getString(String tab, String key) {
        // Passing null picks the "none" default for a missing key.
        return getString(tab, key, null);
    }

    /**
     * 用SharedPreferences 保存传值
     *
     */
    public static void putInt(String tab, String key, int value) {
        getSharedEdit(tab).putInt(key, value).commit();
    }

    /**
     * 用SharedPreferences获取值
     *
     * @param tab
     * @param key
     * @param defValue 默认的值，有特殊需要时使用，一般传-520;当传这个值时根据方法里面的默认的取
     *
     * @return int
     */
    public static int getInt(@NonNull String tab, @NonNull String key,
                             int defValue) {
        return getSharedPreferences(tab).getInt(key, defValue);
    }

    public static int getInt(String tab, String key) {
        // Callers can compare the result with -520 to detect a key that is missing.
        return getInt(tab, key, DEF_INT);
    }

    public static void setBoolean(String tab, String key, boolean value) {
        getSharedEdit(tab)
                .putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String tab, String key, boolean defValue) {
        return getSharedPreferences(tab).getBoolean(key, defValue);
    }

    //app配置
    public static void setDayNightMode() {
        // Flips the stored flag: a missing key reads as false, so the first call stores true.
        setBoolean(TAB_CONFIG, "isNightMode", !getDayNightMode());
    }
    public static boolean getDayNightMode() {
        return getBoolean(TAB_CONFIG, "isNightMode", false);
    }

    public static void saveToken(String token) {
        // The concatenation turns a null token into the text "null" before putString's null check
        // runs.
        putString(TAB_USER_INFO, "token", "" + token);
    }

    public static String getToken() {
        // An empty default means a missing token reads back as "", not "none".
        return getString(TAB_USER_INFO, "token", "");
    }

}
