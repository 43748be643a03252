/*
 * Handles a tapped push notification. handleExtras ignores the extras and starts MainActivity from
 * the given context.
 */
package com.brinotia.inextricable.common.jpush;

import android.content.Context;
import android.content.Intent;

import com.brinotia.inextricable.MainActivity;

/**
 * Opens the app for a tapped notification (JpushClickActivity).
 */
public class JpushNotificationHelper {

    /**
     * extras is the notification's n_extras JSON. No screen of the app reads a key from it, so
     * every notification opens the main screen.
     */
    public static void handleExtras(Context context, String extras) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
