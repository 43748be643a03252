/*
 * Colors and styles the leading number and unit of a label with spans over one SpannableString.
 */
package com.brinotia.inextricable.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Highlighted amounts such as "300个" or "10元".
 */
public class SpanUtils {

    /**
     * Shows value + unit + extra, with value and unit in color, and value in the Typeface style
     * (1 = bold) and, when size is above 0, at size dp; extra keeps the view's own look.
     */
    public static void setSpanText(TextView textView, int size, int color, String value, String unit, String extra, int style) {
        SpannableString text = new SpannableString(value + unit + extra);
        // Ranges by example: value "300" with unit "个" colors characters 0 to 4 and styles 0 to 3.
        // value, unit and extra must all be non-null.
        text.setSpan(new ForegroundColorSpan(color), 0, value.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(style), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (size > 0) {
            // The true flag reads size as dip rather than pixels.
            text.setSpan(new AbsoluteSizeSpan(size, true), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
