/*
 * Types a query into SearchActivity, presses the button and compares the paged results with what
 * ServerBooks computes from the fake server's books. A query naming an author is checked against
 * the books with uid 1 in mostRead order, 20 per page, and a failed second page is retried from
 * the foot of the list. A query with no matches must leave the adapter empty and show the empty
 * view's text. Every test begins with Backend.reset, so the seed books are the only data.
 */
package com.brinotia.inextricable.modules.find.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.ServerBooks;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The search screen (a later-version screen of its own) lists the server's matches and opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void searchListsMatchesPageByPageAndOpensOne() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.my_book_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        ((EditText) search.findViewById(R.id.search_edit)).setText("墨小白");
        search.findViewById(R.id.search_btn).performClick();

        // Searching this author's name should return every listed book with uid 1, in mostRead
        // order.
        List<JsonObject> expected = ServerBooks.mostRead(ServerBooks.listed(b -> b.get("uid").getAsInt() == 1));
        // More than 40 keeps the second page full, so exactly 40 books are loaded once it arrives.
        assertTrue(expected.size() > 40);
        Backend.waitFor(() -> adapter.getData().size() == 20 && list.getChildCount() > 0);
        assertEquals(ServerBooks.names(expected, 0, 20), names(adapter));
        assertEquals(expected.get(0).get("book_name").getAsString(),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("墨小白", ((TextView) list.getChildAt(0).findViewById(R.id.tv_author_name)).getText().toString());
        // search_bottom stays hidden once results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.search_bottom).getVisibility());

        // a page that fails says so at the foot of the list; a tap there asks for the same page again
        Backend.SERVER.failNext("read/search/2/20");
        list.scrollToPosition(adapter.getItemCount() - 1);
        Backend.waitFor(() -> Backend.shows(list, "加载失败，请点我重试"));
        list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        Backend.waitFor(() -> adapter.getData().size() == 40);
        // The retried page holds books 20 to 39 of the expected order, appended after the first
        // page.
        assertEquals(ServerBooks.names(expected, 20, 40), names(adapter).subList(20, 40));

        list.scrollToPosition(0);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first result opens the reader with both the book's id and the book itself as
        // extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Backend.next(search);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(expected.get(0).get("book_id").getAsInt(), next.getIntExtra("INTENT_KEY_BOOK_ID", 0));
        assertEquals(expected.get(0).get("book_name").getAsString(), ((Book) next.getSerializableExtra("INTENT_KEY_BOOK")).getBook_name());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyView() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.my_book_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        EditText box = search.findViewById(R.id.search_edit);
        box.setText("江南");
        search.findViewById(R.id.search_btn).performClick();
        // Matches are counted by book names containing the query, so the first search should list
        // exactly that many.
        int matches = ServerBooks.listed(b -> b.get("book_name").getAsString().contains("江南")).size();
        assertTrue(matches > 0);
        Backend.waitFor(() -> adapter.getData().size() == matches);

        // A second search replaces the earlier results instead of adding to them, so the adapter
        // ends up empty.
        box.setText("没有这本书");
        search.findViewById(R.id.search_btn).performClick();
        Backend.waitFor(() -> Backend.shows(list, "没有搜到呀~"));
        assertTrue(adapter.getData().isEmpty());
    }

    private static List<String> names(BaseQuickAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Object book : adapter.getData()) names.add(((Book) book).getBook_name());
        return names;
    }
}
