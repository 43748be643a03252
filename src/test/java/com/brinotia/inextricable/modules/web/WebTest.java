/*
 * Opens LoginActivity, taps its agreement link and takes the Intent that clickFor captures, then
 * builds WebActivity from that Intent. Through the WebView's shadow it checks the last URL loaded,
 * and it also checks that JavaScript is enabled and that the toolbar title is 有毒. Backend.reset in
 * setUp runs first, as in the other screen tests.
 */
package com.brinotia.inextricable.modules.web;

import android.content.Intent;
import android.webkit.WebView;

import com.brinotia.Backend;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brinotia.inextricable.modules.my.AccountScreens.clickFor;
import static com.brinotia.inextricable.modules.my.AccountScreens.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page loads the address it is opened with (here the login screen's agreement). */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void theAgreementPageLoadsItsAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = clickFor(login, login.findViewById(R.id.login_protocol));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web);
        assertEquals("https://h5.app.example//web/register-agreement.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals("有毒", text(web, R.id.toolbar_title));
    }
}
