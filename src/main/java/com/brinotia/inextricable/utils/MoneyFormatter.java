package com.brinotia.inextricable.utils;

import java.text.DecimalFormat;

/**
 * Money as text.
 */
public class MoneyFormatter {

    /**
     * @param cents an amount in hundredths of a yuan
     * @return the yuan with two decimals, e.g. 1234 gives "12.34" and 5 gives "0.05"
     */
    public static String format(int cents) {
        return new DecimalFormat("0.00").format(cents / 100.0);
    }
}
