/*
 * Tests changing and adding the bound phone through Settings, the bind screen and
 * UpdatePhoneActivity. Each flow is checked in the UI, in the local user row from DBUtils and in
 * the server's "users" state. openUpdatePhone keeps the bind screen's controller in a field, so
 * the change test can resume that screen later and see the new number.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.brinotia.inextricable.modules.my.AccountScreens.clickFor;
import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static com.brinotia.inextricable.modules.my.AccountScreens.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound phone (code to the old number, then the new one), and adding one. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /**
     * Set by openUpdatePhone and read after the update, when the bind screen is paused and
     * resumed.
     */
    private ActivityController<BindPhoneActivity> bind;

    /** Settings' account row, then the bind screen's button. */
    private UpdatePhoneActivity openUpdatePhone(String expectedAction) {
        // Settings is built from a plain Intent on the application. Its bind_phone row then starts
        // the bind screen, and that screen's action button starts the update screen. The button's
        // label tells the change flow from the add flow.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        bind = Robolectric.buildActivity(BindPhoneActivity.class,
                clickFor(settings, settings.findViewById(R.id.bind_phone))).setup();
        assertEquals(expectedAction, text(bind.get(), R.id.btn_action));
        Intent update = clickFor(bind.get(), bind.get().findViewById(R.id.btn_action));
        return Robolectric.buildActivity(UpdatePhoneActivity.class, update).setup().get();
    }

    private static void enterCodeFor(UpdatePhoneActivity screen, String tel) {
        Button getCode = screen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // The get-code button is disabled as soon as it is tapped, before the server has answered.
        assertFalse(getCode.isEnabled());
        // Waits until the server has recorded a code for this number, then types in that very
        // code, which enables the next button.
        Backend.waitFor(() -> Backend.SERVER.lastSmsCode(tel) != null);
        idle(); // ButterKnife takes the next tap only once its click has been handled on the main thread
        ((EditText) screen.findViewById(R.id.et_code)).setText(Backend.SERVER.lastSmsCode(tel));
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void changeTheBoundPhone() {
        String old = "13944440001", fresh = "13944440002";
        Backend.login(old);
        UpdatePhoneActivity screen = openUpdatePhone("修改绑定手机");
        // The old number is shown masked, with its first three and last four digits kept.
        assertEquals("139****0001", text(screen, R.id.et_phone));
        assertFalse(screen.findViewById(R.id.et_phone).isEnabled());

        enterCodeFor(screen, old);
        screen.findViewById(R.id.btn_next).performClick();
        // After the old number's code is checked, the next button gets the finishing label, the
        // phone field can be edited and the code field is cleared for the new number.
        Backend.waitFor(() -> "完成修改".equals(text(screen, R.id.btn_next)));
        assertTrue(screen.findViewById(R.id.et_phone).isEnabled());
        assertEquals("", text(screen, R.id.et_code));
        // the checked code ends the countdown, so a code can go to the new number at once
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.findViewById(R.id.btn_get_code).isEnabled());

        ((EditText) screen.findViewById(R.id.et_phone)).setText(fresh);
        enterCodeFor(screen, fresh);
        screen.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(() -> screen.findViewById(R.id.bind_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定手机号：" + fresh, text(screen, R.id.tv_bind_phone));
        // The new number must be in both places, the local user row and the server's user.
        assertEquals(fresh, DBUtils.getUserManager(screen).getUser().getTel());
        assertEquals(fresh, serverTel(DBUtils.getUserManager(screen).getUser().getUid()));

        // back on the bind screen, the new number
        bind.pause().resume();
        // The resumed bind screen reads the user again and shows the new number masked.
        assertEquals("139****0002", text(bind.get(), R.id.tv_phone));
    }

    /** A WeChat user has no phone: the add flow asks for the new number straight away. */
    @Test
    public void aWrongCodeBindsNothing() {
        // The WeChat id carries System.nanoTime(), so every run makes a new account.
        Login login = Backend.await(ApiWrapper.getInstance().loginWithWX("wx-bind-" + System.nanoTime(), "", "微信用户"));
        SPUtils.saveToken(login.getToken());
        // Saves the token and the user in the local database, so the app treats this WeChat user
        // as logged in.
        DBUtils.getUserManager(RuntimeEnvironment.getApplication()).insertObj(login.getUser());
        UpdatePhoneActivity screen = openUpdatePhone("添加绑定手机号");
        // In the add flow there is no old-number step, so the next button has the finishing label
        // from the start.
        assertEquals("完成修改", text(screen, R.id.btn_next));

        String tel = "13944440003";
        ((EditText) screen.findViewById(R.id.et_phone)).setText(tel);
        enterCodeFor(screen, tel);
        // Picks a code that always differs from the one sent: if "0000" was sent it picks "1111",
        // and for any other code "0000".
        String wrong = Backend.SERVER.lastSmsCode(tel).equals("0000") ? "1111" : "0000";
        ((EditText) screen.findViewById(R.id.et_code)).setText(wrong);
        screen.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.bind_success_layout).getVisibility());
        // Neither the server's user nor the local user gets a phone.
        assertEquals("", serverTel(login.getUser().getUid()));
        assertEquals("", DBUtils.getUserManager(screen).getUser().getTel());
        idle();
    }

    private static String serverTel(int uid) {
        // Scans the server's users for the uid and returns its tel; returns null when no user has
        // that uid.
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("uid").getAsInt() == uid) return u.get("tel").getAsString();
        }
        return null;
    }
}
