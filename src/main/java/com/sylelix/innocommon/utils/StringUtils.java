/*
 * Two string helpers that accept null.
 */
package com.sylelix.innocommon.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {

        // Null counts as empty.
        return s == null ? true : s.isEmpty();
    }

    public static String normalizeMac(String mac) {

        // "AA:BB:CC" becomes "aabbcc"; null becomes "".
        return mac == null || mac.isEmpty() ? "" : mac.replaceAll(":", "").toLowerCase();
    }
}
