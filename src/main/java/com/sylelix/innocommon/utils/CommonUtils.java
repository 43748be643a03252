/*
 * Static helpers shared by the library: flag-gated warning logs, string preferences in a private
 * file named after the package, foreground, permission and process-name checks through system
 * services, and text helpers for random strings, MD5 hex and a base-36 encoding. The
 * system-service checks catch any exception and return false or null instead of throwing.
 */
package com.sylelix.innocommon.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylelix.innocommon.log.LogTag;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class CommonUtils {


    public static void handleException(Object e) {
        // Exceptions are deliberately ignored
    }

    private static String tag = "common";
    private static Toast toast = null;
    public static boolean debugEnabled = true;
    static {
        LogTag.register(tag);
    }

    /**
     * obj+"" turns a null argument into the word null instead of throwing; nothing is logged while
     * debugEnabled is false.
     */
    public static void logWarning(Object obj){
        if (debugEnabled) {
            LogTag.register(tag);
            Log.w(tag,obj+"");
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Writes the same file that getPreferenceOrDefault reads; apply() updates memory at once and
     * saves to disk in the background, so a read right after sees the new value.
     */
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        preferences.putString(key, value);
        preferences.apply();
    }

    /**
     * get preference
     *
     * @param context
     *            Context
     * @param key
     *            The name of the preference to retrieve.
     * @return Returns the preference value if it exists, or an empty string. Throws
     *         ClassCastException if there is a preference with this name that
     *         is not a String.
     */
    public static String getPreference(Context context, String key){
        // A missing key and a stored empty string both come back as an empty string.
        return getPreferenceOrDefault(context, key, "");
    }
    public static String getPreferenceOrDefault(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }


    public static boolean isAppForeground(Context context) {
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single top task is asked for; a missing service, an empty list or any
            // exception gives false, and true needs the top activity's package to equal this
            // app's.
            if (am != null && am.getRunningTasks(1).size() >= 1) {
                ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
                String topActivity = componentName.getPackageName();
                if (!TextUtils.isEmpty(topActivity) && topActivity.equals(context.getPackageName())) {
                    return true;
                }
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return false;
    }


    /**
     * Picked by code length minus one: a one-digit code takes "_", two digits take the entry at
     * index 1, three take "!" and four take ".".
     */
    private static final String[] symbols = new String[]{"_", "", "!", "."};
    private static final char[] digitChars =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
                    'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Adds 1 to chars at even positions and 3 to those at odd ones, then writes each in base 36
     * after its length symbol. For "Ab", 'A' is 65 plus 1, 66, written "1U"; 'b' is 98 plus 3,
     * 101, written "2T"; both have two digits. A char plus 3 stays below 36 to the fourth power,
     * so codes have at most four digits.
     */
    public static String encodeSymbols(String str) {
        int len = str.length();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char cc = str.charAt(i);
            int ncc = cc + ((i % 2 == 1) ? 3 : 1);
            String bs = toBase36(ncc);
            buf.append(symbols[bs.length() - 1]).append(bs);
        }
        return buf.toString();
    }


    /**
     * Fills buf from the right using the negated value, as Long.toString does; the input must be
     * non-negative. For 66, -66 % 36 is -30 giving 'U', -66 / 36 is -1, and the final step writes
     * '1', so the result is "1U".
     */
    private static String toBase36(long i) {
        char[] buf = new char[65];
        int charPos = 64;
        i = -i;
        while (i <= -36L) {
            buf[(charPos--)] = digitChars[((int) (-(i % 36L)))];
            i /= 36L;
        }
        buf[charPos] = digitChars[((int) (-i))];

        return new String(buf, charPos, 65 - charPos);
    }

    //计算方差
    public static double variance(List<Double> arr) {
        // Population variance, dividing by the size rather than size minus one: for [1, 3] the
        // mean is 2 and the result is (1 + 1) / 2 = 1. An empty list yields 0 / 0, which is NaN.
        double avg;
        double elementSum;
        double n = arr.size();

        elementSum = 0;
        for (int i = 0; i < arr.size(); i++) {
            elementSum += arr.get(i);
        }
        avg = elementSum / n;

        elementSum = 0;
        for (int i = 0; i < arr.size(); i++) {
            elementSum += (arr.get(i) - avg) * (arr.get(i) - avg);
        }
        return elementSum / n;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            // The app's package name, the same in every process of the app.
            String pkgName = context.getPackageName();
            if (pkgName != null) {
                int perm = pm.checkPermission(permission, pkgName);
                result = perm == PackageManager.PERMISSION_GRANTED;
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return result;
    }

    //获取当前进程名字(区分后台进程)
    public static String getProcessName(Context context) {
        // Matches this process's pid among the running app processes, so a separate background
        // process is told apart by its own name; null comes back when nothing matches or the
        // lookup throws, as a null process list would.
        try{
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            // 获得当前运行的进程
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                // 找到当前应用的进程名字
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }

        return null;
    }

    public static String randomString(int len) {
        Random rd = new Random();
        String str = "ABCDEFGHIJKLNMOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append(str.charAt(rd.nextInt(str.length())));
        }
        return sb.toString();
    }


    /**
     * The string's bytes use the platform default charset, and each digest byte becomes two
     * lowercase hex digits, giving 32 characters; null is returned only if MD5 cannot be obtained.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
