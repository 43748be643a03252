/*
 * Validates a phone number string against one pattern.
 */
package com.brinotia.inextricable.utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {

    private static final Pattern PHONE_SIMPLE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland China mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isPhoneSimple(String phone) {
        // matches() needs the whole text to fit, so spaces, dashes or a +86 prefix fail.
        return phone != null && PHONE_SIMPLE.matcher(phone).matches();
    }
}
