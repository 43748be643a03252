/*
 * Forwards error lines to Log.e unchanged.
 */
package com.brinotia.inextricable.utils;

/**
 * The same log as {@link Log}, under the name later screens use.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
