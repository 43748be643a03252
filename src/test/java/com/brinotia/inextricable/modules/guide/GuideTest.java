/*
 * Checks that opening the guide screen sends the user to the reader's detail screen and closes the
 * guide. The target is the server's most read book that has a chapter online, opened at chapter
 * "0". The expected book id comes from the backend's state, not a fixed value, so the test follows
 * whatever books the server holds.
 */
package com.brinotia.inextricable.modules.guide;

import android.content.Intent;

import com.brinotia.Backend;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The guide opens the book the server names. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideOpensTheServersEntryBook() {
        Backend.reset();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        Intent next = Backend.next(guide);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mostRead(), next.getIntExtra("INTENT_KEY_BOOK_ID", 0));
        assertEquals("0", next.getStringExtra("INTENT_KEY_CHAPTER_ID"));
        assertTrue(guide.isFinishing());
    }

    /** The most read book with a chapter online, from the server's state. */
    private static int mostRead() {
        // reads starts at -1 so that a book with zero reads can still be picked. best stays 0 if
        // no book has status 2 or higher. The strict > keeps the earlier book when two have the
        // same read count.
        int best = 0, reads = -1;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("read_nums").getAsInt() > reads && book.get("status").getAsInt() >= 2) {
                best = book.get("book_id").getAsInt();
                reads = book.get("read_nums").getAsInt();
            }
        }
        return best;
    }
}
