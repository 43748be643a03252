/*
 * Checks what a tap on a book in a list does. For a guest on the home recommend grid, the detail
 * screen gets the book's id, the book itself, read type "first" and chapter "0". One local history
 * row is stored with the same id and cover, and the server receives a book/static-click report.
 * For a logged-in reader on an author's page, the cover string passes unchanged into the Book sent
 * on, no local row is stored, and the report carries the reader's uid.
 */
package com.brinotia.inextricable.modules.home;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.my.AuthorPageActivity;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

/** A tap on a book in a list opens the reader with it; guests keep a local history row; the click is reported. */
@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void guestTapOpensTheReaderAndKeepsAHistoryRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        ViewPager pager = home.getView().findViewById(R.id.home_vp);
        Backend.waitFor(() -> pager.getAdapter() != null);
        ListFragment recommend = (ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView grid = recommend.getView().findViewById(R.id.home_rl_list);
        // More than one row is needed because the second row, data index 1, is the one tapped. The
        // grid has not scrolled, so child 1 is data item 1.
        Backend.waitFor(() -> grid.getChildCount() > 1);
        Book tapped = (Book) ((BaseQuickAdapter) grid.getAdapter()).getData().get(1);
        grid.getChildAt(1).performClick();

        Intent next = Backend.next(main);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tapped.getBook_id(), next.getIntExtra("INTENT_KEY_BOOK_ID", 0));
        assertEquals(tapped.getBook_name(), ((Book) next.getSerializableExtra("INTENT_KEY_BOOK")).getBook_name());
        assertEquals("first", next.getStringExtra("INTENT_KEY_READ_TYPE"));
        assertEquals("0", next.getStringExtra("INTENT_KEY_CHAPTER_ID"));

        // The guest's tap must leave exactly one history row, matching the tapped book.
        List<Book> history = DBUtils.getHistoryManager(RuntimeEnvironment.getApplication()).queryAllHistory();
        assertEquals(1, history.size());
        assertEquals(tapped.getBook_id(), history.get(0).getBook_id());
        assertEquals(tapped.getBook_cover().getUrl(), history.get(0).getBook_cover().getUrl());
        // The click report reaches the server asynchronously, so poll its state until it appears.
        Backend.waitFor(() -> clickReport(tapped.getBook_id()) != null);

        // Building the detail screen from the same intent checks that it loads the book and shows
        // its name.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        Backend.waitFor(() -> Backend.shows(detail.getWindow().getDecorView(), tapped.getBook_name()));
    }

    @Test
    public void authorsBookKeepsItsCoverAndAReadersTapNoLocalRow() {
        // The reader's uid is kept as a string, to compare with the report's uid field.
        String uid = String.valueOf(Backend.login("13900000401").getUser().getUid());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User author = new User();
        author.setUid(1);
        author.setNick_name("墨小白");
        // Opens the page of author uid 1 through the app's own helper. The started intent is then
        // used to build that page.
        AppUtils.toAuthorPageActivity(main, author);
        AuthorPageActivity page = Robolectric.buildActivity(AuthorPageActivity.class, Backend.next(main)).setup().get();
        RecyclerView list = page.findViewById(R.id.my_book_list);
        Backend.waitFor(() -> list.getChildCount() > 0 && !((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        MyBook first = (MyBook) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        String cover = first.getBook_cover();
        // The MyBook cover is a plain string, unlike Book's cover object read through getUrl. The
        // test expects it to be a .png path.
        assertTrue(cover.endsWith(".png"));

        Backend.reset(); // the click guard: the page was opened by a tap a moment ago
        // The list has not scrolled, so child 0 is data item 0.
        list.getChildAt(0).performClick();
        Intent next = Backend.next(page);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getBook_id(), next.getIntExtra("INTENT_KEY_BOOK_ID", 0));
        assertEquals(cover, ((Book) next.getSerializableExtra("INTENT_KEY_BOOK")).getBook_cover().getUrl());
        // Building the Book for the intent must leave the MyBook's own cover string unchanged.
        assertEquals(cover, first.getBook_cover());
        // A logged-in reader's tap stores no local history row.
        assertTrue(DBUtils.getHistoryManager(RuntimeEnvironment.getApplication()).queryAllHistory().isEmpty());
        Backend.waitFor(() -> clickReport(first.getBook_id()) != null);
        assertEquals(uid, clickReport(first.getBook_id()).get("uid").getAsString());
    }

    /**
     * Scans all server reports and keeps the last click report for the book. It returns null until
     * one has arrived, which is what the waits poll on.
     */
    private static JsonObject clickReport(int bookId) {
        JsonObject found = null;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("reports")) {
            JsonObject r = e.getAsJsonObject();
            if ("book/static-click".equals(r.get("report").getAsString()) && r.get("book_id").getAsInt() == bookId) found = r;
        }
        return found;
    }
}
