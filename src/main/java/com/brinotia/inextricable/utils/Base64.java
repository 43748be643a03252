/*
 * Thin pass-through to android.util.Base64 encoding.
 */
package com.brinotia.inextricable.utils;

/**
 * Base64 with the android.util.Base64 API; flags are android.util.Base64's (0 = DEFAULT).
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        // Output follows the platform call exactly for the given flags.
        return android.util.Base64.encodeToString(input, flags);
    }
}
