/*
 * Launch-path test. The splash's recorded start intent is awaited and used to build MainActivity.
 * Each bottom-navigation button is then clicked, and the matching fragment must be the visible
 * one. Finally, the create button must start LoginActivity.
 */
package com.brinotia.inextricable;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brinotia.Backend;
import com.brinotia.inextricable.modules.SplashActivity;
import com.brinotia.inextricable.modules.find.FindFragment;
import com.brinotia.inextricable.modules.home.HomeFragment;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.msg.MsgFragment;
import com.brinotia.inextricable.modules.my.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher waits 2 s, then opens the main screen with its tabs and create button. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainWithItsTabs() {
        // Reset before any activity is built, so the database session is tied to this test's
        // application.
        Backend.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the looper here lets the splash's delayed start run; main is then built from this
        // very intent, so any extras the splash set reach it.
        Intent next = Backend.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Class<?>[] tabs = {HomeFragment.class, FindFragment.class, MsgFragment.class, MyFragment.class};
        int[] ids = {R.id.nav_home, R.id.nav_find, R.id.nav_notify, R.id.nav_my};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Idle so the fragment transaction queued by the click is committed before visibility
            // is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(tabs[i].getSimpleName(), visible(main, tabs[i]));
        }
        main.findViewById(R.id.nav_create).performClick();
        // Read at once, without waiting: the create button is expected to start the login screen
        // within the click itself.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * True only if a fragment of the given type is both in the manager and visible; hidden tab
     * fragments kept in the manager return false.
     */
    private static boolean visible(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }
}
