/*
 * Drives the main activity's home tab against the test backend. It checks the four category tabs,
 * then walks the finished-books grid page by page: a failed page and its retry, the end-of-list
 * footer, pull to refresh, and the empty view's login prompt for a guest. A second test checks
 * that the grids and the selected page survive switching bottom tabs and recreating the activity.
 * The helpers read tab titles, the adapter's book names and footer text, and count how many pager
 * pages show a book row.
 */
package com.brinotia.inextricable.modules.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.ServerBooks;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The home tab's category tabs, each a paged two-column grid of the type's books. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void typeTabsAndAGridPagedToItsEnd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        TabLayout tabs = home.getView().findViewById(R.id.home_tab);
        // The category tabs arrive from the server asynchronously, so wait for all four before
        // reading their titles.
        Backend.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals(Arrays.asList("推荐", "热门", "最新", "完结"), tabTitles(tabs));

        // the finished books' tab: pages of 20 in the server's order, then the end of the list
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The tab strip's first child holds one view per tab, so the click on its child 3 selects
        // the fourth tab, which is pager page 3.
        ViewPager pager = home.getView().findViewById(R.id.home_vp);
        assertEquals(3, pager.getCurrentItem());
        ListFragment over = (ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        RecyclerView grid = over.getView().findViewById(R.id.home_rl_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // The expected order comes from the server's state, filtered to status 3. More than 40
        // books means at least three pages of 20, so there is a second page to fail and later
        // pages to load.
        List<JsonObject> finished = ServerBooks.listed(b -> b.get("status").getAsInt() == 3);
        assertTrue(finished.size() > 40);
        // Waiting for a laid-out child as well as 20 items ensures row 0 exists before its title
        // is read.
        Backend.waitFor(() -> adapter.getData().size() == 20 && grid.getChildCount() > 0);
        assertEquals(ServerBooks.names(finished, 0, 20), names(adapter));
        assertEquals(finished.get(0).get("book_name").getAsString(),
                ((TextView) grid.getChildAt(0).findViewById(R.id.item_book_title)).getText().toString());
        // The first page is not empty, so the empty view must stay hidden.
        assertEquals(View.GONE, over.getView().findViewById(R.id.empty_view).getVisibility());

        // a page that fails says so at the foot of the grid; a tap there asks for the same page again
        Backend.SERVER.failNext("read/home/over/2/20");
        grid.scrollToPosition(adapter.getItemCount() - 1);
        Backend.waitFor(() -> footerSays(grid, "加载失败，请点我重试"));
        // Tapping the failure footer must request the same page again; the loop below then depends
        // on it having succeeded.
        grid.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        // Each pass scrolls to the footer and waits for the list to grow. With 45 finished books,
        // for example, the sizes go 20, 40, 45 and the loop stops.
        while (adapter.getData().size() < finished.size()) {
            int shown = adapter.getData().size();
            grid.scrollToPosition(adapter.getItemCount() - 1);
            Backend.waitFor(() -> adapter.getData().size() > shown);
        }
        assertEquals(ServerBooks.names(finished, 0, finished.size()), names(adapter));
        // One more scroll past the last full list asks for a further page, which comes back empty
        // and shows the no-more-data footer.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        Backend.waitFor(() -> footerSays(grid, "没有更多数据"));

        // pull to refresh: back to the first page
        SwipeRefreshLayout refresh = over.getView().findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called directly. This relies on that field
        // name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh reloads from the first page, so the list drops back to exactly 20 books.
        Backend.waitFor(() -> adapter.getData().size() == 20);

        // the empty view (shown for an empty first page) asks a guest to log in before creating
        over.getView().findViewById(R.id.empty_view).performClick();
        // No one is logged in during this test, so the empty view's tap leads to the login screen.
        Intent next = Backend.next(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gridsStayAfterSwitchingTabsAndRecreation() {
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        ViewPager pager = home.getView().findViewById(R.id.home_vp);
        // The pager's adapter is set only once the categories have loaded.
        Backend.waitFor(() -> pager.getAdapter() != null);
        // Select page 1, then leave for the find tab and come back, so the home fragment has to
        // restore its pages.
        pager.setCurrentItem(1);
        main.findViewById(R.id.nav_find).performClick();
        main.findViewById(R.id.nav_home).performClick();
        // All four pages must show a book row again after returning to home.
        Backend.waitFor(() -> pagesWithBooks(pager) == 4);

        // After recreation the fragment, pager and tabs are looked up again by tag, because the
        // old references belong to the destroyed activity.
        controller.recreate();
        HomeFragment again = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab_home");
        ViewPager pagerAgain = again.getView().findViewById(R.id.home_vp);
        TabLayout tabs = again.getView().findViewById(R.id.home_tab);
        Backend.waitFor(() -> tabs.getTabCount() == 4 && pagesWithBooks(pagerAgain) == 4);
        // The page selected before recreation, 1, must be restored.
        assertEquals(1, pagerAgain.getCurrentItem());
    }

    /**
     * Counts pager children whose grid's first row is a book item. A page that shows only a footer
     * or the empty view has no item_book_title, so it is not counted.
     */
    private static int pagesWithBooks(ViewPager pager) {
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = pager.getChildAt(i).findViewById(R.id.home_rl_list);
            if (grid != null && grid.getChildCount() > 0
                    && grid.getChildAt(0).findViewById(R.id.item_book_title) != null) n++;
        }
        return n;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    private static List<String> names(BaseQuickAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Object book : adapter.getData()) names.add(((Book) book).getBook_name());
        return names;
    }

    /**
     * Only direct children of the grid that are themselves TextViews are matched, and their text
     * must match exactly.
     */
    private static boolean footerSays(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return true;
        }
        return false;
    }
}
