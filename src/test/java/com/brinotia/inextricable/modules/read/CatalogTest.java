/*
 * Robolectric tests for the catalogue opened from the reader's title bar. It lists a book's
 * chapters and jumps to a chosen one by starting a new reader. For a member it follows and
 * unfollows the book and opens the author's page; a guest who taps follow is sent to login
 * instead. Reader supplies the reading screen, and Backend.next returns the next intent an
 * activity started, which is replayed with Robolectric to build the following screen. Follow
 * changes are confirmed by reading the stub server's state directly.
 */
package com.brinotia.inextricable.modules.read;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.my.AuthorPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

/** The catalogue of the book being read. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Taps the reader's title, which opens the catalogue. */
    static CatalogActivity catalogue(Reader reader) {
        // Clicks the reader's title, checks that the started intent targets CatalogActivity, and
        // builds the catalogue from it.
        reader.view(R.id.title_layout).performClick();
        Intent intent = Backend.next(reader.activity);
        assertEquals(CatalogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
    }

    @Test
    public void catalogueJumpsToChapterTwo() {
        Book book = Reader.listedBook(1);
        // Chapters are fetched through the API first, so the expected count and ids come from the
        // server. The listed book at index 1 must have exactly three.
        List<Chapter> chapters = Backend.await(ApiWrapper.getInstance().getAllChapter(book.getBook_id() + "")).getChapters();
        assertEquals(3, chapters.size());
        Reader reader = Reader.open(book);
        reader.view(R.id.title_layout).performClick();
        Intent intent = Backend.next(reader.activity);
        // The catalogue gets the book id as an int extra. The default of -1 makes a missing extra
        // fail.
        assertEquals(book.getBook_id(), intent.getIntExtra("INTENT_KEY_BOOK_ID", -1));
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();

        RecyclerView rows = catalog.findViewById(R.id.rl_chapter_list);
        // Rows load asynchronously, so the test waits until all three are laid out as child views.
        Backend.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("共3话", ((TextView) catalog.findViewById(R.id.tv_chapter_num)).getText().toString());
        assertEquals(book.getBook_name(), ((TextView) catalog.findViewById(R.id.tv_title)).getText().toString());
        for (int i = 0; i < 3; i++) {
            // Titles count from 1, so the child at index i is titled with i + 1.
            assertEquals("第" + (i + 1) + "话", ((TextView) rows.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }

        // Picking the second row finishes both the reader and the catalogue. The catalogue then
        // starts a new reader with that chapter's id as a string extra.
        rows.getChildAt(1).performClick();
        assertTrue(reader.activity.isFinishing());
        assertTrue(catalog.isFinishing());
        Intent next = Backend.next(catalog);
        assertEquals(chapters.get(1).getChapter_id() + "", next.getStringExtra("INTENT_KEY_CHAPTER_ID"));
        Reader second = Reader.start(next);
        // The new reader's subtitle shows the position and the total, and its first line matches
        // the first content line that ReadChapterTest.chapter fetches for chapter two.
        assertEquals("第2话/共3话", ((TextView) second.view(R.id.sub_title)).getText().toString());
        String firstLine = ReadChapterTest.chapter(book, chapters.get(1).getChapter_id() + "").get(0).getContent();
        assertEquals(firstLine, second.lines().get(0));
    }

    @Test
    public void catalogueFollowsAndUnfollowsTheBookAndOpensTheAuthor() {
        int uid = Backend.login("13900000711").getUser().getUid();
        Book book = Reader.listedBook(0);
        Reader reader = Reader.open(book);
        CatalogActivity catalog = catalogue(reader);
        Button follow = catalog.findViewById(R.id.btn_attention);
        assertEquals("+ 我要追番", follow.getText().toString());

        follow.performClick();
        // The label flips only after the server answers, so the test polls for the new text.
        Backend.waitFor(() -> follow.getText().toString().equals("√ 追番中"));
        // bookFollows stores "uid:bookId" strings. Matching with the surrounding quotes prevents a
        // false hit where, say, "7:12" would also match inside "7:123".
        String pair = uid + ":" + book.getBook_id();
        assertTrue(Backend.SERVER.state().get("bookFollows").toString().contains("\"" + pair + "\""));
        // Flushes pending main-looper work before the second click so the unfollow starts from the
        // settled following state.
        Reader.idle();
        follow.performClick();
        Backend.waitFor(() -> follow.getText().toString().equals("+ 我要追番"));
        assertFalse(Backend.SERVER.state().get("bookFollows").toString().contains("\"" + pair + "\""));

        // The book's author is fetched from the API to compare with the uid passed in
        // INTENT_AUTHOR_INFO.
        AuthorInfo author = Backend.await(ApiWrapper.getInstance().getAuthorByBid(book.getBook_id() + ""));
        Reader.idle();
        catalog.findViewById(R.id.iv_avatar).performClick();
        Intent page = Backend.next(catalog);
        assertEquals(AuthorPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(author.getInfo().getUid(), ((AuthorInfo) page.getSerializableExtra("INTENT_AUTHOR_INFO")).getInfo().getUid());
    }

    @Test
    public void aGuestFollowingTheBookIsSentToLogIn() {
        Reader reader = Reader.open(Reader.listedBook(0));
        CatalogActivity catalog = catalogue(reader);
        // Snapshots bookFollows before the guest's click. The click must start login and leave
        // that text unchanged.
        String follows = Backend.SERVER.state().get("bookFollows").toString();
        catalog.findViewById(R.id.btn_attention).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.next(catalog).getComponent().getClassName());
        assertEquals(follows, Backend.SERVER.state().get("bookFollows").toString());
    }
}
