/*
 * Robolectric tests for the settings screen reached from the My tab through openSettings. A member
 * sees the cache size, the version, a night-mode switch, web and about links, the bind-phone row
 * and log-out. Logging out wipes the local login state, moves push tags back to guest and hands
 * over to the login screen, where an SMS-code login leads home again. A guest gets the same screen
 * without the account rows. The member test logs in and writes the cache file before calling
 * openSettings, so both are in place when the screen is built.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import static com.brinotia.inextricable.modules.my.AccountScreens.click;
import static com.brinotia.inextricable.modules.my.AccountScreens.clickFor;
import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static com.brinotia.inextricable.modules.my.AccountScreens.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, from the My tab, and logging out there. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Resets the backend so each test starts as a guest with fresh server state.
        Backend.reset();
    }

    /**
     * Builds SettingActivity from the intent the My tab's setting row started, after checking that
     * the intent targets it.
     */
    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        idle();
        Intent intent = clickFor(main, main.findViewById(R.id.my_setting));
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void settingsRowsThenLogOut() throws Exception {
        User user = Backend.login("13933330001").getUser();
        // Writes 2048 zero bytes into the external cache directory so the size label has a known
        // value: 2048 / 1024 = 2.00KB, shown with two decimals.
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pictures.bin"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings();
        assertEquals("设置", text(settings, R.id.toolbar_title));
        assertEquals("2.00KB", text(settings, R.id.tv_data));
        assertEquals("v1.0.2", text(settings, R.id.tv_version_name));

        // The switch starts off. Each click flips the day-night flag in SPUtils, and the flag is
        // read right after the click with no waiting.
        Switch night = settings.findViewById(R.id.day_night_mode);
        assertFalse(night.isChecked());
        night.performClick();
        assertTrue(SPUtils.getDayNightMode());
        night.performClick();
        assertFalse(SPUtils.getDayNightMode());

        assertEquals("https://h5.app.example//web/register-agreement.html",
                clickFor(settings, settings.findViewById(R.id.agreement)).getStringExtra("INTENT_WEB_URL"));
        Intent about = clickFor(settings, settings.findViewById(R.id.about_us));
        AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        assertEquals("版本v1.0.2", text(aboutUs, R.id.tv_version_name));
        assertEquals("关于我们", text(aboutUs, R.id.toolbar_title));
        assertEquals(BindPhoneActivity.class, click(settings, settings.findViewById(R.id.bind_phone)));

        // Logging out finishes settings and starts the login screen. Afterwards the local user
        // record is null, the token is the empty string, and the push tags contain "guest" but not
        // the uid.
        Intent toLogin = clickFor(settings, settings.findViewById(R.id.login_out));
        assertTrue(settings.isFinishing());
        assertNull(DBUtils.getUserManager(settings).getUser());
        assertEquals("", SPUtils.getToken());
        assertTrue(JPushInterface.getTags().contains("guest"));
        assertFalse(JPushInterface.getTags().contains(String.valueOf(user.getUid())));

        // the login screen leads home again
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13933330001");
        login.findViewById(R.id.login_btn_code).performClick();
        // The stub server records the last SMS code for each number. The test waits until the code
        // request has reached it, then types that code.
        Backend.waitFor(() -> Backend.SERVER.lastSmsCode("13933330001") != null);
        idle();
        ((EditText) login.findViewById(R.id.login_code)).setText(Backend.SERVER.lastSmsCode("13933330001"));
        login.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        // A successful login finishes the login screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestHasNoAccountRows() {
        SettingActivity settings = openSettings();
        // Without a login, both the bind-phone and the log-out rows are GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.bind_phone).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.login_out).getVisibility());
    }
}
