/*
 * Tests sending feedback from the My tab. openFeedback builds a fresh MainActivity each time, taps
 * the My tab and then the feedback row, and builds the started FeedbackActivity. The tests check
 * the field error for empty text, and for a sent text they check the record that is added to the
 * server's "feedback" list. A guest is refused with a toast.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.brinotia.inextricable.modules.my.AccountScreens.clickFor;
import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static org.junit.Assert.*;

/** Feedback from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static FeedbackActivity openFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        idle();
        // The My tab is opened and the looper run first, so the feedback row can be tapped.
        Intent intent = clickFor(main, main.findViewById(R.id.my_feedback));
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void anEmptyTextIsRefusedThenATextIsSent() {
        int uid = Backend.login("13955550001").getUser().getUid();
        FeedbackActivity feedback = openFeedback();
        EditText text = feedback.findViewById(R.id.et_msg);
        // Counted before the send, so the test can check that exactly one entry is added.
        int before = Backend.SERVER.state().getAsJsonArray("feedback").size();
        feedback.findViewById(R.id.btn_commit).performClick();
        idle();
        // String.valueOf turns a missing error into "null", so the assert fails instead of
        // throwing.
        assertEquals("内容不能为空", String.valueOf(text.getError()));
        assertFalse(feedback.isFinishing());

        text.setText("希望能调节字体大小");
        feedback.findViewById(R.id.btn_commit).performClick();
        // The screen finishes only when the send has succeeded, so that is what the test waits
        // for.
        Backend.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        boolean sent = false;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("feedback")) {
            // The |= means any one matching entry is enough; the entry must carry the uid, the
            // text and the source "android".
            sent |= e.getAsJsonObject().get("uid").getAsInt() == uid
                    && "希望能调节字体大小".equals(e.getAsJsonObject().get("content").getAsString())
                    && "android".equals(e.getAsJsonObject().get("source").getAsString());
        }
        assertTrue(sent);
        assertEquals(before + 1, Backend.SERVER.state().getAsJsonArray("feedback").size());
    }

    @Test
    public void aGuestIsToldToLogIn() {
        // No login happens here, so the text is sent as a guest.
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_msg)).setText("没登录也想说");
        feedback.findViewById(R.id.btn_commit).performClick();
        Backend.waitFor(() -> "没有登录暂时不能反馈哦".equals(ShadowToast.getTextOfLatestToast()));
        // When the guest is refused the screen stays open, so the text is not lost.
        assertFalse(feedback.isFinishing());
        idle();
    }
}
