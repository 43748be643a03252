/*
 * Passes debug and error lines straight to android.util.Log under the same tag, turning each
 * message into a string first.
 */
package com.brinotia.inextricable.utils;

/**
 * The app's debug log: android.util.Log, taking a null message (e.g. a Throwable's) as "null".
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
