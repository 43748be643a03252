/*
 * Shows a short toast; a null context shows nothing instead of failing.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. show and showToast are the same call under the names different screens use.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        // makeText and show run on the calling thread, which needs a Looper, normally the main
        // one.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }
}
