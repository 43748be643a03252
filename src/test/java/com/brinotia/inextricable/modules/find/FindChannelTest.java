/*
 * Goes from the main screen's find tab into one channel and checks that channel's hot list against
 * the fake server's data. ServerBooks recomputes what the server should send: listed selects the
 * matching books, mostRead puts them in order, and names cuts a window of their names, so the grid
 * is compared with an expected order rather than with fixed titles. Pages hold 20 books, and one
 * page is failed on purpose to check the retry row at the foot of the grid.
 */
package com.brinotia.inextricable.modules.find;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.Config;
import com.brinotia.inextricable.modules.ServerBooks;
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

/** The find tab's nine channels; a channel opens with hot and new tabs of its books, paged. */
@RunWith(RobolectricTestRunner.class)
public class FindChannelTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void channelOpensItsHotTabPaged() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_find).performClick();
        // The fragment appears under "tab_find" only after the click is processed, so the test
        // waits for it.
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_find") != null);
        FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("tab_find");
        RecyclerView cells = find.getView().findViewById(R.id.find_rl_chanel);
        // Nine channel cells whose titles must match Config.getChanelList in order.
        Backend.waitFor(() -> cells.getChildCount() == 9);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            titles.add(((TextView) cells.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        assertEquals(Config.getChanelList(), titles);
        final ImageView icon = cells.getChildAt(2).findViewById(R.id.item_img);
        // Waits for the third cell's icon to load before tapping it.
        Backend.waitFor(() -> icon.getDrawable() != null);

        // Index 2 is the channel titled 古风, whose books have book_type 3, which is the filter of
        // the expected list below.
        cells.getChildAt(2).performClick();
        Intent next = Backend.next(main);
        assertEquals(FindChanelRetActivity.class.getName(), next.getComponent().getClassName());
        FindChanelRetActivity channel = Robolectric.buildActivity(FindChanelRetActivity.class, next).setup().get();
        assertEquals("古风", ((TextView) channel.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = channel.findViewById(R.id.find_tab);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("最新", tabs.getTabAt(1).getText().toString());

        ViewPager pager = channel.findViewById(R.id.find_vp);
        assertEquals(0, pager.getCurrentItem());
        FindListFragment hot = (FindListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView grid = hot.getView().findViewById(R.id.home_rl_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        List<JsonObject> expected = ServerBooks.mostRead(ServerBooks.listed(b -> b.get("book_type").getAsInt() == 3));
        // More than 20 ensures a second page exists for the failure below.
        assertTrue(expected.size() > 20);
        // Waits for the data and for a laid-out row, so getChildAt(0) isn't null.
        Backend.waitFor(() -> adapter.getData().size() == 20 && grid.getChildCount() > 0);
        assertEquals(ServerBooks.names(expected, 0, 20), names(adapter));
        assertEquals(expected.get(0).get("book_name").getAsString(),
                ((TextView) grid.getChildAt(0).findViewById(R.id.item_book_title)).getText().toString());

        // a page that fails says so at the foot of the grid; a tap there asks for the same page again
        Backend.SERVER.failNext("read/channel/hot/3/2/20");
        // Scrolling to the last row triggers the next page's load.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        Backend.waitFor(() -> Backend.shows(grid, "加载失败，请点我重试"));
        // Tapping the footer asks for the failed page again, and loading goes on until every
        // expected book is in the adapter, in order.
        grid.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        Backend.waitFor(() -> adapter.getData().size() == expected.size());
        assertEquals(ServerBooks.names(expected, 0, expected.size()), names(adapter));
    }

    /**
     * Reads the book names from the adapter's data in order, casting each item to Book.
     */
    private static List<String> names(BaseQuickAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Object book : adapter.getData()) names.add(((Book) book).getBook_name());
        return names;
    }
}
