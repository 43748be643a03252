/*
 * Helpers the account tests share for driving screens under Robolectric: reading a view's text,
 * running the main looper, giving a view a fixed size, and tapping a view to get the Intent it
 * started. clickFor runs the looper before it reads the started activity, so the tap's handlers
 * have already run by then, and click builds on clickFor.
 */
package com.brinotia.inextricable.modules.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Taps and looks at screens as the account tests do. */
public final class AccountScreens {

    private AccountScreens() {
    }

    public static String text(Activity activity, int id) {
        // Casts to TextView, so passing the id of any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layout(View view) {
        // Both specs are EXACTLY 1080 by 1920, so the view is always this size, whatever its
        // layout params say; a RecyclerView only binds its view holders once it has been measured
        // and laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the view as a person would and returns the screen the app asked for. */
    public static Intent clickFor(Activity activity, View view) {
        view.performClick();
        // The tap's handlers may post to the main looper, so the looper runs first; otherwise the
        // started activity may not be recorded yet.
        idle();
        // Robolectric hands back the next started Intent and removes it from its queue, so a
        // second call sees only later starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        com.brinotia.Backend.unguard();
        return next;
    }

    public static Class<?> click(Activity activity, View view) {
        try {
            // A ClassNotFoundException becomes an AssertionError, so callers need no throws clause
            // and the test fails.
            return Class.forName(clickFor(activity, view).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
