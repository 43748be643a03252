/*
 * Checks the author's works list reached from the My tab of the main screen against the Backend
 * test server. The author saves 21 books through ApiWrapper, which is one more than the page size
 * of 20. The list then opens with one page and loads the rest when scrolled to its end. Tapping a
 * row starts the book page with that book as its extra, and the started intents are captured with
 * Backend.next.
 */
package com.brinotia.inextricable.modules.create;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.book.BookDetailActivity;
import com.brinotia.inextricable.modules.create.adapter.MyBookListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** My works, from the My tab, paged 20 at a time; a row opens the book's page. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void myWorksListsTheServersBooksPageByPage() {
        Backend.login("13900017001");
        // 21 books force a second page, since a page holds 20.
        for (int i = 1; i <= 21; i++) {
            Backend.await(ApiWrapper.getInstance().saveBook(
                    "{\"book_name\":\"作品" + i + "\",\"description\":\"简介\",\"book_type\":1,\"book_cover\":\"\"}", "[]", "[]"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        // The My tab's content is built after the tab is clicked, so the test waits for the view
        // to exist.
        Backend.waitFor(() -> main.findViewById(R.id.my_book) != null);
        main.findViewById(R.id.my_book).performClick();
        Intent intent = Backend.next(main);
        assertEquals(MyBookListActivity.class.getName(), intent.getComponent().getClassName());

        MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.my_book_list);
        MyBookListAdapter adapter = (MyBookListAdapter) rv.getAdapter();
        Backend.waitFor(() -> adapter.getData().size() == 20);

        // Scrolling to the last item triggers loading the next page.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        Backend.waitFor(() -> adapter.getData().size() == 21);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (MyBook b : adapter.getData()) names.add(b.getBook_name());
        // The names are checked as a set, so page order does not matter but each book must appear.
        for (int i = 1; i <= 21; i++) assertTrue(names.contains("作品" + i));

        rv.scrollToPosition(1);
        Backend.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        // Adapter position 1 shows data index 0, since the adapter puts a header row at position
        // 0.
        TextView title = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        String first = adapter.getData().get(0).getBook_name();
        assertEquals(first, title.getText().toString());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = Backend.next(list);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The book page receives the tapped book as a Serializable extra.
        assertEquals(first, ((MyBook) detail.getSerializableExtra("INTENT_KEY_BOOK")).getBook_name());
    }
}
