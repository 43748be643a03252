/*
 * Renders amounts, given in yuan or in cents, as text with two decimals.
 */
package com.brinotia.inextricable.utils;

import java.text.DecimalFormat;

/**
 * Amounts of money in yuan as shown to the user.
 */
public class MoneyFormatter {

    /**
     * Two decimals, e.g. 12.5 → "12.50", 0 → "0.00".
     */
    public static String format(double money) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * @param cents an amount in hundredths of a yuan
     * @return the yuan with two decimals, e.g. 1234 gives "12.34" and 5 gives "0.05"
     */
    public static String format(int cents) {
        return format(cents / 100.0);
    }
}
