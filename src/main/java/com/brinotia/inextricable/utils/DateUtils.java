/*
 * Converts times into Date and then into display text; the server sends them, and local history
 * stores them, as Unix seconds in strings. parse is the single entry point, and every formatter
 * turns a time it cannot read into an empty string instead of throwing. commentTimeDisplay adds
 * relative wording measured against the device clock. All patterns format with Locale.CHINA.
 */
package com.brinotia.inextricable.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display. The server sends times as Unix seconds in strings ("cTime", "uTime"), and
 * the local history stores its read time the same way.
 */
public class DateUtils {

    private static final String FORMAT_SHORT = "yyyy-MM-dd";
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_SHORT_CN = "yyyy年MM月dd日";

    /**
     * A Unix-seconds string, or a "yyyy-MM-dd HH:mm:ss" text, as a Date; null when it is neither.
     */
    public static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String value = time.trim();
        try {
            // Seconds become milliseconds, so "1546300800" gives 1546300800000. Text that is not a
            // whole number falls through to the long pattern.
            return new Date(Long.parseLong(value) * 1000);
        } catch (NumberFormatException e) {
            try {
                // A new SimpleDateFormat on each call, because instances hold parse state and are
                // not meant to be shared between threads.
                return new SimpleDateFormat(FORMAT_LONG, Locale.CHINA).parse(value);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * date in the given pattern; "" for no date.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A Unix-seconds string in the given pattern, e.g. getTime("1546300800", "MM-dd HH:mm").
     */
    public static String getTime(String seconds, String pattern) {
        // There is no format check, since the text goes through parse, so a "yyyy-MM-dd HH:mm:ss"
        // string also works here.
        return format(parse(seconds), pattern);
    }

    /**
     * A Unix-seconds string as "yyyy-MM-dd".
     */
    public static String formatDate(String seconds) {
        return format(parse(seconds), FORMAT_SHORT);
    }

    /**
     * How long ago a comment was made: 刚刚 (under a minute), N分钟前, N小时前 (today), 昨天 HH:mm,
     * MM-dd HH:mm this year, yyyy-MM-dd before.
     */
    public static String commentTimeDisplay(String seconds) {
        Date date = parse(seconds);
        if (date == null) {
            return "";
        }
        // Positive for past times. A time ahead of the device clock gives a negative diff, which
        // falls into the first branch and shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        boolean sameDay = sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = Calendar.getInstance();
        // Moving a calendar back one day handles the first of January: its yesterday lands in the
        // previous year, which comparing DAY_OF_YEAR alone would miss.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);

        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        // Minute and hour counts round down: 90 seconds ago is 1分钟前, and 150 minutes earlier on
        // the same day is 2小时前. This test comes before sameDay, so 30 minutes ago across midnight
        // reads 30分钟前, not 昨天.
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (sameDay) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (isYesterday) {
            return "昨天 " + format(date, "HH:mm");
        }
        if (sameYear) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, FORMAT_SHORT);
    }
}
