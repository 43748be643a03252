/*
 * Tests the login screen. One test starts from the My tab's fans link as a guest and covers the
 * SMS code flow: the resend countdown, the login button enabling, the stored user, token and push
 * tag, and going on to the fans list. Other tests cover a refused wrong code, a short phone number
 * that gets no code, and WeChat login through a stubbed platform profile that creates a server
 * user. tearDown clears the stubbed profile so it doesn't carry into other tests.
 */
package com.brinotia.inextricable.modules.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.my.FansActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with an SMS code from the My tab, and with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @After
    public void tearDown() {
        // Removes the WeChat profile that logInWithWeChat sets.
        UMShareAPI.setPlatformInfo(null);
    }

    /** The My tab's fans link asks a guest to log in first, and the login goes on to the fans list. */
    @Test
    public void logInWithTheServersCodeThenGoBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        // Idle so that the My tab's fragment is shown before its fans button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_my_fans).performClick();
        Intent toLogin = Backend.next(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        String tel = "13911110001";
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        Button codeButton = login.findViewById(R.id.login_btn_code);
        codeButton.performClick();
        // The countdown starts at 60 seconds on the tap itself, and the button stays disabled
        // while it runs.
        assertFalse(codeButton.isEnabled());
        assertEquals("60s后重试", codeButton.getText().toString());
        // the code's answer arrives before the login's, so the last toast is the login's
        Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper's clock by one second ticks the countdown from 60 to 59.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重试", codeButton.getText().toString());

        Button loginButton = login.findViewById(R.id.login_btn_login);
        // The login button stays disabled until a code has been entered.
        assertFalse(loginButton.isEnabled());
        ((EditText) login.findViewById(R.id.login_code)).setText(Backend.SERVER.lastSmsCode(tel));
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        // A successful login finishes the activity.
        Backend.waitFor(login::isFinishing);

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        User user = DBUtils.getUserManager(RuntimeEnvironment.getApplication()).getUser();
        assertEquals(tel, user.getTel());
        assertFalse(SPUtils.getToken().isEmpty());
        // The push tag set at login is the user's uid as a string.
        assertTrue(JPushInterface.getTags().contains(String.valueOf(user.getUid())));
        // The login goes on to the fans page the guest first asked for, with INTENT_IS_FANS true.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("INTENT_IS_FANS", false));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String tel = "13911110002";
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        login.findViewById(R.id.login_btn_code).performClick();
        Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife take the next tap
        // Picks a code that differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        String wrong = Backend.SERVER.lastSmsCode(tel).equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.login_code)).setText(wrong);
        login.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login leaves the token null or empty and stores no user.
        assertFalse(SPUtils.getToken() != null && !SPUtils.getToken().isEmpty());
        assertNull(DBUtils.getUserManager(RuntimeEnvironment.getApplication()).getUser());
    }

    @Test
    public void aPhoneNumberThatIsNotOneGetsNoCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("1391111");
        login.findViewById(R.id.login_btn_code).performClick();
        // "1391111" has only seven digits. The check runs on the tap itself, so the toast is there
        // at once, the button stays enabled and the server has sent no SMS.
        assertEquals("手机号不正确哦", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_btn_code).isEnabled());
        assertNull(Backend.SERVER.lastSmsCode("1391111"));
    }

    @Test
    public void logInWithWeChat() {
        Map<String, String> profile = new HashMap<>();
        // The nanoTime openid makes each run a new WeChat account, so the server creates a fresh
        // user for it.
        profile.put("openid", "wx-open-" + System.nanoTime());
        profile.put("name", "微信读者");
        profile.put("iconurl", "http://127.0.0.1/avatar.png");
        UMShareAPI.setPlatformInfo(profile);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_with_wechat).performClick();
        Backend.waitFor(login::isFinishing);

        User user = DBUtils.getUserManager(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("微信读者", user.getNick_name());
        assertFalse(SPUtils.getToken().isEmpty());
        // The stored user must also exist on the server with the same uid and the WeChat nickname.
        boolean onServer = false;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            onServer |= u.get("uid").getAsInt() == user.getUid() && "微信读者".equals(u.get("nick_name").getAsString());
        }
        assertTrue(onServer);
    }
}
