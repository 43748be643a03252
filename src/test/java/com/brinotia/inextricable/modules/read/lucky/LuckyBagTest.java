/*
 * Checks the lucky-bag dialog, where the user holds a button, says the line and wins the bag or is
 * refused. show hosts a LuckyDialogFragment with the arguments it reads, built from a server line.
 * say fills ShadowAudioRecord with a tone of set length and loudness, presses the button, waits
 * until the tone is used up and releases it. SpeechRecognizer.setResultText fixes what the
 * recogniser hears, and record looks in the server's luckyBags for the user's claim. setUp grants
 * the audio and storage permissions and makes every clip open as 2000 ms long.
 */
package com.brinotia.inextricable.modules.read.lucky;

import android.Manifest;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.utils.MoneyFormatter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Hold the button, say the line, and the lucky bag is won (or refused). */
@RunWith(RobolectricTestRunner.class)
public class LuckyBagTest {

    /** Book 1, chapter 1: the seed's lucky bags sit on these lines. */
    static final String LINE_1 = "你听到了吗？走廊里有脚步声。";
    static final String LINE_2 = "别吓我，这层楼只住了我们两个。";
    static final String LINE_5 = "信上写着你的名字。";

    @Before
    public void setUp() {
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every source gets a 2000 ms duration and no preparation delay, so the dialog's player
        // can open each recorded clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void sayingTheLineWinsTheBag() {
        Login me = Backend.login("13911390001");
        BookDetail.Ret.ContentBean line = line(1, LINE_1);
        LuckyDialogFragment dialog = show(line);
        assertEquals(LINE_1, text(dialog, R.id.tv_content));

        // The recognised text omits the line's punctuation, and the dialog still accepts it.
        SpeechRecognizer.setResultText("你听到了吗走廊里有脚步声");
        say(dialog.getView().findViewById(R.id.btn_record), 2, 8000);
        Backend.waitFor(() -> dialog.getView().findViewById(R.id.ll_catch_money).getVisibility() == View.VISIBLE);

        JsonObject record = record(line.getLuckyBagId(), me.getUser().getUid());
        assertNotNull(record);
        // The amount shown is the record's send_nums formatted plus the unit. The balance rises by
        // send_nums divided by 100; for example, 150 becomes 1.5.
        assertEquals(MoneyFormatter.format(record.get("send_nums").getAsInt()) + "元", text(dialog, R.id.tv_money));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_record).getVisibility());
        assertTrue(record.has("sound"));
        assertEquals(record.get("send_nums").getAsInt() / 100.0, Backend.SERVER.balance(me.getUser().getUid(), 2), 0.001);
    }

    @Test
    public void otherWordsAreRefused() {
        Login me = Backend.login("13911390002");
        BookDetail.Ret.ContentBean line = line(1, LINE_2);
        LuckyDialogFragment dialog = show(line);

        // Text that does not match is refused with a toast, the status returns to its idle label,
        // and no claim is stored.
        SpeechRecognizer.setResultText("我什么也没听到");
        say(dialog.getView().findViewById(R.id.btn_record), 2, 8000);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("没有读对台词哦，再试一次", ShadowToast.getTextOfLatestToast());
        assertEquals("按住 说话", text(dialog, R.id.tv_record_status));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.ll_catch_money).getVisibility());
        assertNull(record(line.getLuckyBagId(), me.getUser().getUid()));
    }

    /**
     * Only a logged-in user records; a silent clip, a too short one, one never recognised, one the
     * player cannot open and a press the system takes away (a scrolling parent, a dialog) are not
     * sent (had one been, the last try would find the bag already claimed, or send a longer clip).
     */
    @Test
    public void clipsThatCannotWinAreNotSent() {
        BookDetail.Ret.ContentBean line = line(1, LINE_5);
        LuckyDialogFragment guest = show(line);
        // A guest's press goes to LoginActivity instead of starting a recording.
        touch(guest.getView().findViewById(R.id.btn_record), MotionEvent.ACTION_DOWN);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Login me = Backend.login("13911390003");
        LuckyDialogFragment dialog = show(line);
        View button = dialog.getView().findViewById(R.id.btn_record);
        SpeechRecognizer.setResultText("信上写着你的名字");
        // Loudness 0 gives a silent clip and brings the too-quiet tip. Half a second brings the
        // too-short tip.
        say(button, 2, 0);
        assertEquals("声音太小，请大声一点", tip());
        say(button, 0.5, 8000);
        assertEquals("说话时间太短", tip());
        // A null result means nothing is recognised, and the status simply resets.
        SpeechRecognizer.setResultText(null);
        say(button, 2, 8000);
        assertEquals("按住 说话", text(dialog, R.id.tv_record_status));

        SpeechRecognizer.setResultText("信上写着你的名字");
        // With no media info the player cannot open the clip, so nothing is sent and the button's
        // animation is cleared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        say(button, 2, 8000);
        assertEquals("按住 说话", text(dialog, R.id.tv_record_status));
        assertNull(button.getAnimation());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // ACTION_CANCEL stands for a press taken away by the system, and it is not sent either.
        say(button, 2, 8000, MotionEvent.ACTION_CANCEL);
        assertEquals("按住 说话", text(dialog, R.id.tv_record_status));

        say(button, 2, 8000);
        Backend.waitFor(() -> dialog.getView().findViewById(R.id.ll_catch_money).getVisibility() == View.VISIBLE);
        // A sound_extra of "2" matches the two-second hold, showing that this clip, and none of
        // the earlier ones, was sent.
        assertEquals("2", record(line.getLuckyBagId(), me.getUser().getUid()).getAsJsonObject("sound").get("sound_extra").getAsString());
    }

    /** The state text of the recording popup. */
    static String tip() {
        // The recording state is shown in the application's most recent popup window.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.rc_audio_state_text)).getText().toString();
    }

    /** The line with a lucky bag, as the reader gets it from the server. */
    static BookDetail.Ret.ContentBean line(int bookId, String text) {
        // Reads the first chapter; an AssertionError names a line that is not in it.
        BookDetail detail = Backend.await(ApiWrapper.getInstance().getBookDetail(String.valueOf(bookId), "first", "0"));
        for (BookDetail.Ret.ContentBean c : detail.getRet().getContent()) {
            if (text.equals(c.getContent())) return c;
        }
        throw new AssertionError("no line " + text);
    }

    /** The dialog, shown with the arguments it reads. */
    static LuckyDialogFragment show(BookDetail.Ret.ContentBean line) {
        // Hosts the dialog in a fresh AppCompatActivity and idles so that its views exist before
        // the dialog is returned.
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_CONTENT_BEANS", line);
        args.putString("INTENT_KEY_BOOK_ID", "1");
        args.putString("INTENT_KEY_CHAPTER_ID", String.valueOf(line.getChapter_id()));
        args.putString("INTENT_KEY_BOOK_COVER", "");
        args.putString("INTENT_USER_ID", "1");
        LuckyDialogFragment dialog = new LuckyDialogFragment();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "lucky");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Holds the button while the microphone hears seconds of a tone of this loudness (0: silence),
     * then lets go.
     */
    static void say(View button, double seconds, final int loudness) {
        say(button, seconds, loudness, MotionEvent.ACTION_UP);
    }

    /** As above, the press ending with this action. */
    static void say(View button, double seconds, final int loudness, int end) {
        // The budget in bytes is seconds times 16000; for example, 2 seconds give 32000 bytes to
        // hand out.
        final AtomicLong left = new AtomicLong((long) (seconds * 16000));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // Hands out at most what is left and rounds down to an even count so samples stay
                // whole: a size of 4096 with 1001 left gives 1000.
                int n = (int) Math.min(size, left.get()) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // i % 8 < 4 makes two samples at +loudness and then two at -loudness, a square
                    // wave. Loudness 0 gives silence.
                    short sample = (short) (i % 8 < 4 ? loudness : -loudness);
                    // Each 16-bit sample is written low byte first, then high byte.
                    audio[offset + i] = (byte) sample;
                    audio[offset + i + 1] = (byte) (sample >> 8);
                }
                // Once the budget reaches 0, every read returns 0 bytes.
                left.addAndGet(-n);
                return n;
            }
        });
        touch(button, MotionEvent.ACTION_DOWN);
        // Releasing only after the source is drained makes the clip as long as the budget, not as
        // long as the wall-clock time that passed.
        Backend.waitFor(() -> left.get() <= 0);
        touch(button, end);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action) {
        // The event lands at (10, 10), inside the button.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static String text(LuckyDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** The server's record of this user's claim of the bag, or null. */
    static JsonObject record(int luckyBagId, int uid) {
        // Finds the bag by id and then returns that uid's first record; null means there is no
        // claim.
        for (JsonElement bag : Backend.SERVER.state().getAsJsonArray("luckyBags")) {
            if (bag.getAsJsonObject().get("lucky_bag_id").getAsInt() != luckyBagId) continue;
            for (JsonElement r : bag.getAsJsonObject().getAsJsonArray("records")) {
                if (r.getAsJsonObject().get("uid").getAsInt() == uid) return r.getAsJsonObject();
            }
        }
        return null;
    }
}
