/*
 * Scenarios that drive real screens and then look for their effects on the server. Backend reports
 * are read from the "reports" array of the server's state, and telemetry uploads from collected().
 * Both keep everything from earlier tests, so the helpers return the latest matching entry and
 * tests match on ids, phone numbers or the SDK's openid. All waits go through Backend.waitFor, so
 * Rx results and SDK work are delivered while the main looper idles.
 */
package com.brinotia.inextricable;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.utils.ReportedUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylelix.innocommon.pb.InnoCommon;
import com.sylelix.innocommon.storage.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Usage reports to the backend (ReportedUtils → reported/*) and the telemetry SDK, started
 * at launch, whose events reach the collector.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void bookOpenedFromTheHomeListIsReportedAsAClick() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reader's intent carries the book id; a missing extra gives 0, which matches no
        // report.
        int bookId = openFirstBook(main).getIntExtra("INTENT_KEY_BOOK_ID", 0);

        // Fields are compared as strings, so the id is turned into text; find returns the latest
        // matching report.
        JsonObject click = waitForReport(r -> r.get("report").getAsString().equals("book/static-click")
                && r.get("book_id").getAsString().equals(bookId + ""));
        // Exactly one tap opened the book, so the report must carry a count of "1".
        assertEquals("1", click.get("num").getAsString());
    }

    @Test
    public void chapterReadToItsEndSendsAReadRecord() {
        // The login goes through ApiWrapper before the main screen is built, so the reader sees a
        // stored user whose uid later marks the read record.
        int uid = Backend.login("13900004301").getUser().getUid();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = openFirstBook(main);
        int bookId = open.getIntExtra("INTENT_KEY_BOOK_ID", 0);
        ActivityController<DetailActivity> reader = Robolectric.buildActivity(DetailActivity.class, open).setup();
        RecyclerView lines = reader.get().findViewById(R.id.rl_talk_list);
        // Lines load asynchronously; the loop below needs at least one shown line to compare
        // against.
        Backend.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        int shown;
        do { // tap the page, as a reader does (taps closer than 250 ms are dropped), until a tap shows nothing new
            shown = lines.getAdapter().getItemCount();
            // Each round first lets more than 300 ms pass, above the 250 ms limit, while idling so
            // results keep arriving. For example, counts 3, 4, 5, 5 stop after the fourth tap.
            long later = System.currentTimeMillis() + 300;
            Backend.waitFor(() -> System.currentTimeMillis() > later);
            // The tap goes to the list's parent, the page area, not to a row.
            tap((View) lines.getParent());
        } while (lines.getAdapter().getItemCount() > shown);
        // The back button finishes the reader; the controller then runs pause, stop and destroy,
        // as the system would after finish.
        tap(reader.get().findViewById(R.id.toolbar_btn_back));
        assertTrue(reader.get().isFinishing());
        reader.pause().stop().destroy();

        // The expected last line is taken from the server's data: the last entry of the lines
        // array of the book's chapter with the lowest chapter_order.
        JsonObject chapter = firstChapter(bookId);
        JsonArray chapterLines = chapter.getAsJsonArray("lines");
        String lastLine = chapterLines.get(chapterLines.size() - 1).getAsJsonObject().get("content_id").getAsString();
        // Requiring uid keeps a guest's report for the same line from matching.
        waitForReport(r -> r.get("report").getAsString().equals("content/read-record")
                && r.has("uid") && r.get("uid").getAsInt() == uid && r.get("content_id").getAsString().equals(lastLine));
        // The server's stored record for this user and book must point at the same chapter and
        // line.
        JsonObject record = find(Backend.SERVER.state().getAsJsonArray("readRecords"),
                r -> r.get("uid").getAsInt() == uid && r.get("book_id").getAsInt() == bookId);
        assertEquals(chapter.get("chapter_id").getAsInt(), record.get("chapter_id").getAsInt());
        assertEquals(lastLine, record.get("content_id").getAsString());
    }

    @Test
    public void sdkStartsAtLaunchAndCountsABookClickForTheMemberWhoLogsIn() {
        // App.onCreate already started the SDK; its openid is what separates this run's uploads
        // from everything else collected.
        String openid = (String) InnoCommon.getValueMap().get("openid");
        assertNotNull("started at launch", openid);
        JsonObject start = waitForUpload(u -> openid.equals(str(u, "openid")) && "start".equals(str(u, "action")));
        assertEquals("INNO_APP_KEY", str(start, "appid"));

        // Uploads before this index come from earlier work; the click search starts here.
        int from = Backend.SERVER.collected().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int bookId = openFirstBook(main).getIntExtra("INTENT_KEY_BOOK_ID", 0);
        tap(main.findViewById(R.id.nav_create));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Backend.next(main)).setup().get();
        String tel = "13900004303";
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        tap(login.findViewById(R.id.login_btn_code));
        // The login screen shows this toast once the code request succeeds, so the server holds a
        // code for tel after the wait.
        Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_code)).setText(Backend.SERVER.lastSmsCode(tel));
        // The login button must be enabled once phone and code are filled; a disabled button would
        // ignore the tap.
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
        tap(login.findViewById(R.id.login_btn_login));
        Backend.waitFor(login::isFinishing);

        // The uid as text, the form in which member_id appears in uploads.
        String uid = DBUtils.getUserManager(login).getUser().getUid() + "";
        JsonObject tagged = waitForUpload(u -> openid.equals(str(u, "openid")) && "loginSuccess".equals(str(u, "action")));
        assertEquals(uid, str(tagged, "member_id"));
        // the click goes out with the next upload the SDK makes: the login's, or an earlier one (the store is shared)
        Backend.waitFor(() -> {
            JsonArray uploads = Backend.SERVER.collected();
            for (int i = from; i < uploads.size(); i++) {
                // String.valueOf turns a missing ec into "null", so uploads without it are skipped
                // instead of throwing; the entry sought pairs this book id with a count of 1.
                if (String.valueOf(str(uploads.get(i).getAsJsonObject(), "ec")).contains("bookClickNumber:" + bookId + ",1")) return true;
            }
            return false;
        });
    }

    @Test
    public void theSdkRecordsTheBatteryVoltageInVolts() {
        String openid = (String) InnoCommon.getValueMap().get("openid");
        waitForUpload(u -> openid.equals(str(u, "openid")) && "start".equals(str(u, "action"))); // the start's upload takes what is stored
        // Android reports voltage in millivolts, so 4050 should be stored as volts with three
        // decimals: 4050 / 1000 gives ",4.050,".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100).putExtra("voltage", 4050));
        // kept for the next upload, or already in it
        Backend.waitFor(() -> AppStore.loadBattery().contains(",4.050,") || Backend.SERVER.collected().toString().contains(",4.050,"));
    }

    @Test
    public void contentClicksGoOutByTheTwentyFirstAndTheCountRestartsOnceTheServerTookThem() throws Exception {
        // An id no other shown test uses, so the shared server holds no earlier content clicks for
        // it.
        String book = "4304";
        // Twenty clicks stay counted locally, and nothing has been sent yet.
        for (int i = 0; i < 20; i++) ReportedUtils.reportContentClick(book, false);
        assertEquals(0, contentClicks(book).size());
        // The 21st click sends the batch with num 21. The counter returns to 0 only once the
        // server's answer arrives, which is why the wait also checks counted().
        ReportedUtils.reportContentClick(book, false);
        Backend.waitFor(() -> contentClicks(book).size() == 1 && counted() == 0);
        assertEquals("21", contentClicks(book).get(0).get("num").getAsString());

        ReportedUtils.reportContentClick(book, false);
        // One counted click, then the leaving call sends without counting itself, so the second
        // batch carries num "1".
        ReportedUtils.reportContentClick(book, true); // leaving the reader sends what is counted
        Backend.waitFor(() -> contentClicks(book).size() == 2);
        assertEquals("1", contentClicks(book).get(1).get("num").getAsString());
    }

    /** Taps the first book of the home list; returns the reader's intent. */
    private static Intent openFirstBook(MainActivity main) {
        // laid out with the loaded page (a row whose update is not laid out yet ignores a tap)
        Backend.waitFor(() -> {
            // Looked up on every check because the home fragment may not be attached yet, in which
            // case the result is null.
            RecyclerView list = main.findViewById(R.id.home_rl_list);
            return list != null && list.getChildCount() > 0 && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested();
        });
        // Child 0 is the top row on screen.
        tap(((RecyclerView) main.findViewById(R.id.home_rl_list)).getChildAt(0));
        Intent next = Backend.next(main);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The chapter with the lowest chapter_order among this book's chapters in the server's state;
     * null when the book has none.
     */
    private static JsonObject firstChapter(int bookId) {
        JsonObject first = null;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("book_id").getAsInt() == bookId
                    && (first == null || c.get("chapter_order").getAsInt() < first.get("chapter_order").getAsInt())) first = c;
        }
        return first;
    }

    /**
     * Every content click report for the book in server order, so index 0 is the first batch sent.
     */
    private static List<JsonObject> contentClicks(String book) {
        return all(Backend.SERVER.state().getAsJsonArray("reports"),
                r -> r.get("report").getAsString().equals("content/static-click") && r.get("book_id").getAsString().equals(book));
    }

    /** ReportedUtils' click counter, which only the server's answer resets. */
    private static int counted() throws ReflectiveOperationException {
        // Read by reflection because the field is not reachable from the test.
        java.lang.reflect.Field field = ReportedUtils.class.getDeclaredField("contentNum");
        field.setAccessible(true);
        return field.getInt(null);
    }

    private static JsonObject waitForReport(Predicate<JsonObject> match) {
        JsonObject[] found = new JsonObject[1];
        // The state is fetched again on every poll, since the server's arrays grow as reports
        // arrive.
        Backend.waitFor(() -> (found[0] = find(Backend.SERVER.state().getAsJsonArray("reports"), match)) != null);
        return found[0];
    }

    private static JsonObject waitForUpload(Predicate<JsonObject> match) {
        JsonObject[] found = new JsonObject[1];
        Backend.waitFor(() -> (found[0] = find(Backend.SERVER.collected(), match)) != null);
        return found[0];
    }

    private static JsonObject find(JsonArray array, Predicate<JsonObject> match) {
        List<JsonObject> all = all(array, match);
        // The latest match, or null when none; waitFor treats null as not yet.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static List<JsonObject> all(JsonArray array, Predicate<JsonObject> match) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : array) if (match.test(e.getAsJsonObject())) all.add(e.getAsJsonObject());
        return all;
    }

    private static String str(JsonObject o, String key) {
        // Returns null for absent keys and JSON nulls, so predicates can call equals on a constant
        // without further checks.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A tap, then the frame it takes before the next one (ButterKnife drops a second click in the same frame). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
