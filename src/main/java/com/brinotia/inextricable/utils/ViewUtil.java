/*
 * Converts dp and sp to pixels, reads the screen and status bar sizes, and sets the visibility of
 * several views at once.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes and visibility helpers for views. dp and sp conversions use the device's display metrics.
 */
public class ViewUtil {

    public static int dpToPx(int dp) {
        // Resources.getSystem() gives the system metrics, so no Context is needed. At density 3.0,
        // 16 dp becomes 48 px, rounded to the nearest pixel.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(int sp) {
        // scaledDensity includes the font scale, so 14 sp is 42 px at density 3 with normal fonts
        // and more with larger ones.
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Height of the system status bar in pixels (0 if the system does not say).
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimension by name. getIdentifier returns 0 when there is none,
        // hence the fallback to 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Makes the views VISIBLE when visible is true, GONE otherwise; null views are skipped.
     */
    public static void setViewVisibility(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                // GONE rather than INVISIBLE, so hidden views also give up their space in the
                // layout.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
