/*
 * Drives the chapter reader under Robolectric against the Backend fake server, checking the screen
 * against what the server holds. Each test opens a book from the home feed through Reader, acts on
 * it with taps, clicks or long presses, and then checks the chat rows, toasts, preferences or
 * server state. The chapter helper fetches the expected script straight from the API, so the
 * assertions compare the screen with the server's data rather than with fixed strings. Timed
 * checks move the main looper's clock with advance. Reader.tap instead sleeps in real time so the
 * reader's tap throttle lets each tap through.
 */
package com.brinotia.inextricable.modules.read;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The chapter as a chat, resuming where one stopped, auto-play, night mode, the big picture. */
@RunWith(RobolectricTestRunner.class)
public class ReadChapterTest {

    @Before
    public void setUp() {
        // Reset before every test so that read records and logins written by one test are not seen
        // by the next; the resume checks depend on starting with nothing stored.
        Backend.reset();
    }

    /** The chapter's lines as the server holds them (the first chapter for "0"). */
    static List<BookDetail.Ret.ContentBean> chapter(Book book, String chapterId) {
        // A chapterId of "0" asks for the "first" chapter and any other id asks for the "current"
        // one. Backend.await blocks until the result arrives, so the script is known before the
        // reader opens.
        return Backend.await(ApiWrapper.getInstance().getBookDetail(book.getBook_id() + "",
                chapterId.equals("0") ? "first" : "current", chapterId)).getRet().getContent();
    }

    /** The chapter the reader shows. */
    static int chapterOf(Reader reader) {
        // Reads the id from the adapter's first item, so the list must not be empty. Reader's
        // constructor guarantees this by waiting for more than one item.
        return reader.list.getTalkListAdapter().getData().get(0).getChapter_id();
    }

    static String text(BookDetail.Ret.ContentBean line) {
        return line.getContent();
    }

    @Test
    public void guestReadsThreeLinesAndComesBackToThem() {
        Book book = Reader.listedBook(0);
        List<BookDetail.Ret.ContentBean> script = chapter(book, "0");
        Reader reader = Reader.open(book);
        // Opening shows one line and each tap adds one more, so after three taps the screen holds
        // script indexes 0 to 3.
        assertEquals(1, reader.lines().size());
        for (int i = 0; i < 3; i++) reader.tap();
        assertEquals(4, reader.lines().size());
        // lines() keeps adapter order and skips hidden roles, so position i on screen must equal
        // script line i.
        for (int i = 0; i < 4; i++) assertEquals(text(script.get(i)), reader.lines().get(i));
        assertEquals("第1话/共2话", ((TextView) reader.view(R.id.sub_title)).getText().toString());

        // the narrator in the middle without a name; each role with its name, the main one's avatar on the right
        assertNull(reader.row(text(script.get(0))).findViewById(R.id.item_name));
        View main = reader.row(text(script.get(1)));
        assertEquals(script.get(1).getRole().getRole_name(), ((TextView) main.findViewById(R.id.item_name)).getText().toString());
        // Compares window x positions. The main role's avatar lies to the right of its bubble, and
        // the minor role's avatar lies to the left.
        assertTrue(x(main.findViewById(R.id.item_avatar)) > x(main.findViewById(R.id.item_content)));
        View minor = reader.row(text(script.get(2)));
        assertEquals(script.get(2).getRole().getRole_name(), ((TextView) minor.findViewById(R.id.item_name)).getText().toString());
        assertTrue(x(minor.findViewById(R.id.item_avatar)) < x(minor.findViewById(R.id.item_content)));
        // Content type 2 marks the fourth line as a picture. Its row is found by the picture's
        // URL, which is what lines() and getContent hold for it, and the bubble's second child
        // must show.
        assertEquals(2, script.get(3).getContent_type());
        View picture = reader.row(text(script.get(3)));
        assertEquals(View.VISIBLE, ((ViewGroup) picture.findViewById(R.id.item_content)).getChildAt(1).getVisibility());

        // leave runs the back button and then the lifecycle down to destroy. Reopening shows all
        // four lines, so a guest's position survives a full close.
        reader.leave();
        Reader again = Reader.open(book);
        assertEquals(4, again.lines().size());
    }

    /** A chapter list the server fails to give ends the loading and says so. */
    @Test
    public void aFailedChapterListEndsTheLoading() {
        Book book = Reader.listedBook(2);
        // Makes the chapter-list request for this book fail. The toast that follows is expected to
        // carry the 500 status.
        Backend.SERVER.failNext("read/chapter/" + book.getBook_id());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches by hand instead of through Reader.open, because Reader's constructor waits for
        // lines that never arrive when the chapter list fails.
        AppUtils.toDetailActivityFirst(home, book);
        Robolectric.buildActivity(DetailActivity.class, Backend.next(home)).setup();
        Backend.waitFor(() -> "错误:500".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must exist and be dismissed, so the failure cannot leave it spinning
        // over the screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void memberComesBackToTheLineTheServerKept() {
        // Logs in first so that the reader stores the position on the server under this uid
        // instead of only locally.
        int uid = Backend.login("13900000701").getUser().getUid();
        Book book = Reader.listedBook(1);
        List<BookDetail.Ret.ContentBean> script = chapter(book, "0");
        Reader reader = Reader.open(book);
        // Two taps show three lines, the last being script index 2. That index's content_id is
        // what leave should store.
        reader.tap();
        reader.tap();
        reader.leave();
        int third = script.get(2).getContent_id();
        // Polls because the read record is written asynchronously after leave. A match needs both
        // this uid and that content_id.
        Backend.waitFor(() -> {
            for (JsonElement r : Backend.SERVER.state().getAsJsonArray("readRecords")) {
                if (r.getAsJsonObject().get("uid").getAsInt() == uid && r.getAsJsonObject().get("content_id").getAsInt() == third) return true;
            }
            return false;
        });
        Reader again = Reader.open(book);
        // Reopening restores exactly three lines, ending on the line the server kept.
        assertEquals(3, again.lines().size());
        assertEquals(text(script.get(2)), again.lines().get(2));
    }

    /**
     * Robolectric's clock runs on while an animation plays (the rows' and the title bar's slide), so the
     * rows here do not animate and the screen is tall enough that the title bar stays; a frame may
     * still move the clock a few ms, hence the margins.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void autoPlayAdvancesAtItsSpeedAndPauses() {
        Book book = Reader.listedBook(0);
        List<BookDetail.Ret.ContentBean> script = chapter(book, "0");
        Reader reader = Reader.open(book);
        // With no item animator, a new row does not start an animation that would keep
        // Robolectric's clock running.
        reader.list.setItemAnimator(null);
        // A long press on the next button starts auto-play at 1x. It also shows one more line at
        // once, which is why two lines are already present.
        reader.view(R.id.btn_next_talk).performLongClick();
        assertEquals(View.VISIBLE, reader.view(R.id.btn_auto_area).getVisibility());
        TextView speed = reader.view(R.id.tv_speed);
        assertEquals("1倍速度", speed.getText().toString());
        assertEquals(2, reader.lines().size());

        // the next line comes after 100 ms a character of the line on screen
        advance(100L * text(script.get(1)).length() - 50);
        assertEquals(2, reader.lines().size());
        advance(100);
        assertEquals(3, reader.lines().size());

        // faster from the next wait on
        reader.view(R.id.btn_speed_add).performClick();
        Reader.idle();
        assertEquals("1.5倍速度", speed.getText().toString());
        advance(100L * text(script.get(2)).length() + 50);
        assertEquals(4, reader.lines().size());

        // pause: nothing more comes; play again: it goes on after the picture's fixed wait
        reader.view(R.id.btn_speed_pau).performClick();
        // While paused, even 10 s of clock time brings no new line.
        advance(10000);
        assertEquals(4, reader.lines().size());
        reader.view(R.id.btn_speed_pau).performClick();
        // The line on screen is the picture, which waits a fixed 1500 ms whatever the speed: still
        // four lines at 1450 ms, five lines by 1550 ms.
        advance(1500 - 50);
        assertEquals(4, reader.lines().size());
        advance(100);
        assertEquals(5, reader.lines().size());
        assertEquals(text(script.get(4)), reader.lines().get(4));
        // at 1.5 times the next one waits 67 ms a character
        advance(67L * text(script.get(4)).length() - 150);
        assertEquals(5, reader.lines().size());
        advance(200);
        assertEquals(6, reader.lines().size());

        // Three reductions from 1.5x go to 1x, then 0.5x, and the third one is refused with a
        // toast, leaving the speed at 0.5x.
        for (int i = 0; i < 3; i++) {
            reader.view(R.id.btn_speed_reduce).performClick();
            Reader.idle();
        }
        assertEquals("0.5倍速度", speed.getText().toString());
        assertEquals("再慢就要睡着了~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nightModeFlipsThePreferenceAndTheColours() {
        Reader reader = Reader.open(Reader.listedBook(0));
        reader.tap();
        // Robolectric clears preferences between tests, so the day/night preference starts false.
        assertFalse(SPUtils.getDayNightMode());
        reader.view(R.id.toolbar_btn_menu).performClick();
        Reader.idle();
        View dayNight = Reader.dialog().findViewById(R.id.menu_day_night);
        // In day mode the menu item offers night mode; after the switch it offers day mode again.
        assertEquals("夜间模式", label(dayNight));
        dayNight.performClick();
        Reader.idle();

        assertTrue(SPUtils.getDayNightMode());
        assertEquals("已打开夜间模式", ShadowToast.getTextOfLatestToast());
        // Resolves the expected colours from resources and compares them with the bar's
        // ColorDrawable and with a named role's text colour.
        int night = reader.activity.getResources().getColor(R.color.colorCustomBarBgNight);
        assertEquals(night, ((ColorDrawable) reader.view(R.id.custom_bar).getBackground()).getColor());
        View row = reader.row(reader.lines().get(1));
        assertEquals(reader.activity.getResources().getColor(R.color.colorItemNameNight),
                ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor());
        // a picture first shown at night gets its small zoom icon, not an empty one over the picture
        reader.tap();
        reader.tap();
        ImageView zoom = (ImageView) ((ViewGroup) reader.row(reader.lines().get(3)).findViewById(R.id.item_content)).getChildAt(4);
        assertEquals(ViewUtil.dpToPx(16), zoom.getLayoutParams().width);
        assertNotNull(zoom.getDrawable());

        reader.view(R.id.toolbar_btn_menu).performClick();
        Reader.idle();
        View again = Reader.dialog().findViewById(R.id.menu_day_night);
        assertEquals("白天模式", label(again));
        again.performClick();
        Reader.idle();
        assertFalse(SPUtils.getDayNightMode());
        assertEquals(reader.activity.getResources().getColor(R.color.colorCustomBarBg),
                ((ColorDrawable) reader.view(R.id.custom_bar).getBackground()).getColor());
    }

    @Test
    public void pictureLineOpensTheBigPicture() {
        Book book = Reader.listedBook(0);
        // Index 3 of the first chapter is the picture line, as the first test asserts through
        // content_type 2.
        BookDetail.Ret.ContentBean picture = chapter(book, "0").get(3);
        Reader reader = Reader.open(book);
        for (int i = 0; i < 3; i++) reader.tap();
        ViewGroup bubble = reader.row(picture.getContent()).findViewById(R.id.item_content);
        View zoom = bubble.getChildAt(4);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        zoom.performClick();

        // The zoom click starts an activity. Its intent is taken from Backend.next and must name
        // BigPicActivity.
        Intent intent = Backend.next(reader.activity);
        assertEquals(BigPicActivity.class.getName(), intent.getComponent().getClassName());
        BigPicActivity big = Robolectric.buildActivity(BigPicActivity.class, intent).setup().get();
        com.github.chrisbanes.photoview.PhotoView img = big.findViewById(R.id.img);
        // The image loads asynchronously, so the test waits until PhotoView holds a drawable.
        Backend.waitFor(() -> img.getDrawable() != null);
    }

    private static int x(View view) {
        int[] at = new int[2];
        // Window coordinates let views under different parents be compared left to right.
        view.getLocationInWindow(at);
        return at[0];
    }

    private static String label(View menuItem) {
        return ((TextView) menuItem.findViewById(R.id.menu_item_des)).getText().toString();
    }

    private static void advance(long millis) {
        // idleFor moves the main looper's clock by exactly this much and runs every task that
        // falls due. Reader.pause, by contrast, sleeps in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
