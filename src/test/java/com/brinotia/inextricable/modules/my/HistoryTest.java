/*
 * Tests reading history for a guest and then for a member. The guest's history is kept locally. On
 * the first history screen after login it is sent to the server as "merge-user-record" reports,
 * and the local tables are emptied. After that the list comes from the server's "readRecords".
 * setUp opens the My tab once, so every openHistory can tap the history row on main.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookReadRecord;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.brinotia.Backend.await;
import static com.brinotia.Backend.unguard;
import static com.brinotia.inextricable.modules.my.AccountScreens.clickFor;
import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static com.brinotia.inextricable.modules.my.AccountScreens.layout;
import static org.junit.Assert.*;

/** Reading history for a guest, then for the member they log in as, merged on that login. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Backend.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        idle();
    }

    /**
     * Taps the history row, builds the started screen and runs the looper so its first load has
     * run.
     */
    private HistoryActivity openHistory() {
        Intent intent = clickFor(main, main.findViewById(R.id.my_read_history));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        idle();
        return history;
    }

    private static List<?> rows(HistoryActivity history) {
        // Returns the adapter's data list, so rows are counted without any layout.
        return ((BaseQuickAdapter) ((RecyclerView) history.findViewById(R.id.rl_history_list)).getAdapter()).getData();
    }

    @Test
    public void guestHistoryIsMergedIntoTheMembersOnLogin() {
        // a guest opens a book and reads into its first chapter (the reader keeps that position)
        ApiWrapper api = ApiWrapper.getInstance();
        // Takes the fourth book (index 3) of page "1" of the first home type, so that page must
        // hold at least four books.
        Book book = await(api.getHomeBookList(await(api.getHomePageType()).get(0).getTypeKey(), "1", "20")).getRet().get(3);
        AppUtils.toDetailActivityFirst(main, book);
        unguard();
        // Fetches the first chapter the way the reader does. Content index 2 needs at least three
        // contents, and the record below is made from it as the reader's kept position.
        BookDetail detail = await(api.getBookDetail(String.valueOf(book.getBook_id()), "first", "0"));
        int chapterId = detail.getRet().getChapterId();
        int contentId = detail.getRet().getContent().get(2).getContent_id();
        DBUtils.getBookRecordManager(main).insertObj(new BookReadRecord(contentId, chapterId, book.getBook_id()));

        HistoryActivity guest = openHistory();
        assertEquals(1, rows(guest).size());
        RecyclerView list = guest.findViewById(R.id.rl_history_list);
        layout(list);
        assertEquals(book.getBook_name(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_book_name)).getText().toString());
        // The row opens DetailActivity with the book id as an int extra; 0 would mean the extra is
        // missing.
        Intent read = clickFor(guest, list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(DetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(book.getBook_id(), read.getIntExtra("INTENT_KEY_BOOK_ID", 0));

        // the first history after login has nothing on the server yet: the local one is sent up
        int uid = Backend.login("13966660001").getUser().getUid();
        HistoryActivity member = openHistory();
        // Waits for both the list and the chapter report, since the merge reaches the server
        // asynchronously.
        Backend.waitFor(() -> rows(member).size() == 1 && merged(uid, "chapter") != null);
        assertEquals(book.getBook_id(), ((Book) rows(member).get(0)).getBook_id());
        JsonObject sent = merged(uid, "book").get(0).getAsJsonObject();
        assertEquals(book.getBook_id(), sent.get("book_id").getAsInt());
        assertEquals(contentId, sent.get("content_id").getAsInt());
        assertEquals(chapterId, merged(uid, "chapter").get(0).getAsJsonObject().get("chapter_id").getAsInt());
        // After the merge the local history is empty and the book's read record is gone.
        assertTrue(DBUtils.getHistoryManager(main).queryAllHistory().isEmpty());
        assertNull(DBUtils.getBookRecordManager(main).queryById(book.getBook_id(), BookReadRecord.class));

        // from now on the list is the server's
        HistoryActivity again = openHistory();
        Backend.waitFor(() -> rows(again).size() == 1);
        assertEquals(book.getBook_id(), ((Book) rows(again).get(0)).getBook_id());
        JsonObject record = null;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("readRecords")) {
            // When the uid has more than one record, the last one is kept.
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) record = e.getAsJsonObject();
        }
        assertEquals(chapterId, record.get("chapter_id").getAsInt());
        assertEquals(contentId, record.get("content_id").getAsInt());
    }

    /** The merge reports this user sent of the given type, as the JSON list they carried; null when none. */
    private static JsonArray merged(int uid, String type) {
        // Returns the first report with the name "merge-user-record" whose uid and type match.
        // Reports with no uid are skipped, and the report's "detail" is a JSON string that is
        // parsed into the array.
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("reports")) {
            JsonObject r = e.getAsJsonObject();
            if ("merge-user-record".equals(r.get("report").getAsString()) && r.has("uid")
                    && r.get("uid").getAsInt() == uid && type.equals(r.get("type").getAsString())) {
                return JsonParser.parseString(r.get("detail").getAsString()).getAsJsonArray();
            }
        }
        return null;
    }
}
