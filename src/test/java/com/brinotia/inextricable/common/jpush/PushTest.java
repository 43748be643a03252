/*
 * Push scenarios, checked through JPushInterface's getTags and getOpenedNotifications, which
 * expose what the app registered. One test logs in through the real login screen and logs out
 * through settings, checking the tag set after each step. The others start JpushClickActivity with
 * a VIEW intent whose data is the notification JSON, well formed or not, and check what it reports
 * and starts.
 */
package com.brinotia.inextricable.common.jpush;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.my.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push tags follow login and logout; a tapped notification is reported and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void loginTagsTheDeviceWithTheUserAndLogoutTagsItAsGuest() {
        // TestApp resets the tags before App starts, and the set then holds prod and guest.
        assertEquals("reset at start", new HashSet<>(Arrays.asList("prod", "guest")), JPushInterface.getTags());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user stored, create leads to the login screen, built here from the recorded
        // intent.
        tap(main.findViewById(R.id.nav_create));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Backend.next(main)).setup().get();
        String tel = "13900004401";
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        tap(login.findViewById(R.id.login_btn_code));
        // This toast means the code request succeeded, so lastSmsCode has a code for tel.
        Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_code)).setText(Backend.SERVER.lastSmsCode(tel));
        tap(login.findViewById(R.id.login_btn_login));
        // The tags change only after the login reply is handled, so the wait is on the login tag
        // itself.
        Backend.waitFor(() -> JPushInterface.getTags().contains("login"));
        int uid = DBUtils.getUserManager(login).getUser().getUid();
        // guest is replaced by the uid and login, while prod stays.
        assertEquals(new HashSet<>(Arrays.asList(uid + "", "login", "prod")), JPushInterface.getTags());

        tap(main.findViewById(R.id.nav_my));
        // The My tab's views exist only once its fragment is attached after the tap.
        Backend.waitFor(() -> main.findViewById(R.id.my_setting) != null);
        tap(main.findViewById(R.id.my_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Backend.next(main)).setup().get();
        tap(settings.findViewById(R.id.login_out));
        // Checked right after the tap with no wait, so logout must reset the tags within the
        // click.
        assertEquals(new HashSet<>(Arrays.asList("prod", "guest")), JPushInterface.getTags());
        assertEquals(LoginActivity.class.getName(), Backend.next(settings).getComponent().getClassName());
    }

    @Test
    public void tappedNotificationIsReportedOpenedAndOpensTheMainScreen() {
        // The data URI is the raw JSON text; n_extras carries the book id.
        String data = "{\"msg_id\":\"58546795\",\"rom_type\":2,\"n_title\":\"新章节\",\"n_content\":\"你关注的作品更新了\",\"n_extras\":{\"book_id\":1}}";
        JpushClickActivity click = Robolectric.buildActivity(JpushClickActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup().get();

        // Only the msg_id of the tapped notification is recorded as opened.
        assertEquals(Arrays.asList("58546795"), JPushInterface.getOpenedNotifications());
        Intent next = Backend.next(click);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(click.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.nav_home));
    }

    @Test
    public void notificationWithoutJsonDataIsNotReportedAndItsScreenStays() {
        // Two bad inputs: data that is not JSON, and an intent with no data at all.
        JpushClickActivity bad = Robolectric.buildActivity(JpushClickActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("jpush://not-json"))).setup().get();
        JpushClickActivity none = Robolectric.buildActivity(JpushClickActivity.class, new Intent()).setup().get();

        for (JpushClickActivity screen : Arrays.asList(bad, none)) {
            assertFalse(screen.isFinishing());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        assertTrue(JPushInterface.getOpenedNotifications().isEmpty());
    }

    /** A tap, then the frame it takes before the next one (ButterKnife drops a second click in the same frame). */
    private static void tap(android.view.View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
