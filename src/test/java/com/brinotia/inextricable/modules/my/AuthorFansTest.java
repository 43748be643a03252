/*
 * Tests an author's page and the fans and follow lists against the Backend test server. Each test
 * checks what the screens show and also reads the server's JSON state straight from
 * Backend.SERVER.state(), for example the "follows" pairs. setUp resets Backend before it builds a
 * fresh MainActivity, and that activity is the context the author and fans screens are started
 * from. openAuthorOf keeps the page's controller in a field, so a test can pause and resume the
 * page later.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.FansInfo;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.brinotia.Backend.await;
import static com.brinotia.Backend.unguard;
import static com.brinotia.inextricable.modules.my.AccountScreens.clickFor;
import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static com.brinotia.inextricable.modules.my.AccountScreens.layout;
import static com.brinotia.inextricable.modules.my.AccountScreens.text;
import static org.junit.Assert.*;

/** An author's page (books, follow and unfollow) and the fans and follow lists. */
@RunWith(RobolectricTestRunner.class)
public class AuthorFansTest {

    private MainActivity main;
    /**
     * Set only by openAuthorOf; anAuthorsFansFromTheirPage builds its page without it.
     */
    private org.robolectric.android.controller.ActivityController<AuthorPageActivity> pageController;

    @Before
    public void setUp() {
        // Runs before MainActivity is built, so the activity's startup and every test start from
        // the same backend state.
        Backend.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The reader opens a book's author with the AuthorInfo it loaded for the book. */
    private AuthorPageActivity openAuthorOf(Book book) {
        // The AuthorInfo is fetched by book id, as the reader does, and toAuthorPageActivity
        // starts the page from main. The page is then built with Robolectric from the intent that
        // Backend.next(main) returns, and idle lets its first loads settle.
        AuthorInfo author = await(ApiWrapper.getInstance().getAuthorByBid(String.valueOf(book.getBook_id())));
        AppUtils.toAuthorPageActivity(main, author);
        unguard();
        pageController = Robolectric.buildActivity(AuthorPageActivity.class, Backend.next(main)).setup();
        idle();
        return pageController.get();
    }

    private static Book aBook() {
        ApiWrapper api = ApiWrapper.getInstance();
        // Takes the first home type's key and asks for page "1" of "20" books, then returns the
        // second entry (index 1), so that page must hold at least two books.
        return await(api.getHomeBookList(await(api.getHomePageType()).get(0).getTypeKey(), "1", "20")).getRet().get(1);
    }

    private static boolean follows(int who, int whom) {
        // The server keeps each follow as a "who:whom" string; follows(5, 9) looks for "5:9" and
        // is false when no entry matches.
        for (JsonElement f : Backend.SERVER.state().getAsJsonArray("follows")) {
            if (f.getAsString().equals(who + ":" + whom)) return true;
        }
        return false;
    }

    private static List<?> rows(RecyclerView list) {
        // Returns the adapter's data, not its views, so rows count as soon as they load, even
        // before the list is laid out.
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    @Test
    public void followAndUnfollowFromTheAuthorPage() {
        int me = Backend.login("13977770001").getUser().getUid();
        Book book = aBook();
        AuthorPageActivity page = openAuthorOf(book);
        // Fetched again here only so the test has the author's uid and nick name to check the page
        // against.
        AuthorInfo author = await(ApiWrapper.getInstance().getAuthorByBid(String.valueOf(book.getBook_id())));
        int uid = author.getInfo().getUid();
        assertEquals(author.getInfo().getNick_name(), text(page, R.id.my_name));
        assertEquals(author.getInfo().getNick_name() + "的主页", text(page, R.id.toolbar_title));
        RecyclerView books = page.findViewById(R.id.my_book_list);
        // The page loads the author's books on its own, so this waits until the list holds as many
        // rows as the AuthorInfo's book list.
        Backend.waitFor(() -> rows(books).size() == author.getBookList().size());
        // Kept as text from before the follow; after the follow, "7" here would mean "8" is
        // expected.
        String fans = text(page, R.id.my_fans_num);

        // One tap follows. The test waits for the button's label to change, then checks the toast
        // and the "me:uid" pair on the server.
        page.findViewById(R.id.btn_attention).performClick();
        Backend.waitFor(() -> "已关注".equals(text(page, R.id.btn_attention)));
        assertEquals("关注成功 ", ShadowToast.getTextOfLatestToast());
        assertTrue(follows(me, uid));
        // back on the page, the author is fetched again with one more fan
        pageController.pause().resume();
        // Waits rather than asserts, because the refetch after resume answers asynchronously.
        Backend.waitFor(() -> String.valueOf(Integer.parseInt(fans) + 1).equals(text(page, R.id.my_fans_num)));

        // The same button, now in its followed state, unfollows on a second tap, and the server
        // pair is gone afterwards.
        page.findViewById(R.id.btn_attention).performClick();
        Backend.waitFor(() -> "+ 关注".equals(text(page, R.id.btn_attention)));
        assertEquals("取消关注成功 ", ShadowToast.getTextOfLatestToast());
        assertFalse(follows(me, uid));
        // Lets any main-thread work still queued run before the test ends.
        idle();
    }

    /** Following again someone already followed ("23000") only says so. */
    @Test
    public void followingTwiceIsRefused() {
        int me = Backend.login("13977770002").getUser().getUid();
        AuthorPageActivity page = openAuthorOf(aBook());
        // Here the author is not fetched, so their uid is read from the page's id field.
        int uid = Integer.parseInt(text(page, R.id.my_id));
        // The server already has the follow when the page's button is tapped, but the page still
        // shows the follow button, so the tap asks to follow a second time.
        Backend.code(ApiWrapper.getInstance().attentionAuthor(String.valueOf(uid))); // from another screen
        page.findViewById(R.id.btn_attention).performClick();
        // Only the toast shows the refusal; the server still keeps exactly the earlier follow.
        Backend.waitFor(() -> "已关注 ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows(me, uid));
        idle();
    }

    /** A guest who taps a book on the page gets a local history row with the book's cover. */
    @Test
    public void aBookFromThePageKeepsItsCover() {
        // No login, so the history row below is a guest's local one.
        AuthorPageActivity page = openAuthorOf(aBook());
        RecyclerView books = page.findViewById(R.id.my_book_list);
        Backend.waitFor(() -> !rows(books).isEmpty());
        // Without a layout, findViewHolderForAdapterPosition(0) would find no holder to tap.
        layout(books);
        MyBook first = (MyBook) rows(books).get(0);
        // On the row, MyBook keeps the cover as a string; the Book the reader gets keeps it as an
        // object with getUrl, so both forms are compared with this one value.
        String cover = first.getBook_cover();
        Intent read = clickFor(page, books.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(cover, ((Book) read.getSerializableExtra("INTENT_KEY_BOOK")).getBook_cover().getUrl());
        assertEquals(cover, first.getBook_cover());
        // The tap also wrote a local history row, and the first row there holds the same cover
        // url.
        assertEquals(cover, DBUtils.getHistoryManager(page).queryAllHistory().get(0).getBook_cover().getUrl());
    }

    @Test
    public void myFansPagedAndFollowedBackFromARow() {
        String star = "13977771000";
        int starUid = Backend.login(star).getUser().getUid();
        // Makes 21 fans, one more than a page of 20: k=1 logs in as "13977771001" and k=21 as
        // "13977771021", and each follows the star and expects "200".
        for (int k = 1; k <= 21; k++) {
            Backend.login("139777710" + (k < 10 ? "0" : "") + k);
            assertEquals("200", Backend.code(ApiWrapper.getInstance().attentionAuthor(String.valueOf(starUid))));
        }
        // Logs in as the star again, so that the fans list is theirs.
        Backend.login(star);
        main.findViewById(R.id.nav_my).performClick();
        idle();
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                clickFor(main, main.findViewById(R.id.btn_my_fans))).setup().get();
        RecyclerView list = fans.findViewById(R.id.fans_list);
        // The first page stops at 20 rows, while the title carries the total of 21.
        Backend.waitFor(() -> rows(list).size() == 20);
        assertEquals("我的粉丝(21)", text(fans, R.id.toolbar_title));

        // a page that fails says so at the foot of the list; a tap there asks for the same page again
        Backend.SERVER.failNext("my/fans-list/2/20");
        list.scrollToPosition(20);
        layout(list);
        Backend.waitFor(() -> {
            // The footer's text changes only when the list is laid out again, so each poll lays it
            // out before it checks.
            layout(list);
            return Backend.shows(list, "加载失败，请点我重试");
        });
        // Position 20 is the footer. A tap there retries page 2, and this time the request
        // succeeds, which brings the 21st row.
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        layout(list);
        Backend.waitFor(() -> rows(list).size() == 21);

        list.scrollToPosition(0);
        layout(list);
        // The star does not follow this fan back, so the row starts with the follow label.
        FansInfo fan = (FansInfo) rows(list).get(0);
        Button follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_attention);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        Backend.waitFor(() -> "关注成功 ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows(starUid, fan.getUid()));
        // Laid out again so the holder at position 0 is rebound with the followed state. The
        // button then shows the followed label and is disabled, so a second follow from the row is
        // not possible.
        layout(list);
        Button followed = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_attention);
        assertEquals("已关注", followed.getText().toString());
        assertFalse(followed.isEnabled());
    }

    /** A refresh shows the follow list as the server has it now: rows in place of the empty view, and back. */
    @Test
    public void aRefreshedFollowListShowsWhomINowFollow() {
        Backend.login("13977770005");
        // Built with no intent, the screen lists the logged-in user's follows, and this new user
        // has none.
        FansActivity follows = Robolectric.buildActivity(FansActivity.class).setup().get(); // my follows
        RecyclerView list = follows.findViewById(R.id.fans_list);
        View empty = follows.findViewById(R.id.empty_view);
        Backend.waitFor(() -> "我的关注(0)".equals(text(follows, R.id.toolbar_title)));
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Follows uid "1" through the API, not through the screen, so only onRefresh can bring the
        // new row into the list.
        assertEquals("200", Backend.code(ApiWrapper.getInstance().attentionAuthor("1")));
        follows.onRefresh();
        Backend.waitFor(() -> rows(list).size() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // the one row's page sends load-more for page 2, whose answer titles the list too: it has come
        // before the unfollow, so the title below is the refresh's
        Backend.waitFor(() -> {
            layout(list);
            return Backend.shows(list, "没有更多数据");
        });

        // Unfollows and refreshes again; the title goes back to 0, the rows empty and the empty
        // view shows once more.
        assertEquals("200", Backend.code(ApiWrapper.getInstance().cancelAttentionAuthor("1")));
        follows.onRefresh();
        Backend.waitFor(() -> "我的关注(0)".equals(text(follows, R.id.toolbar_title)));
        assertTrue(rows(list).isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** The author page's fans link lists that author's fans under their name. */
    @Test
    public void anAuthorsFansFromTheirPage() {
        // The author's account is made by logging in first, then the session moves to me, so the
        // follow below is me following the author.
        com.brinotia.data.common.entity.User author = Backend.login("13977770004").getUser();
        int me = Backend.login("13977770003").getUser().getUid();
        // Opens the page from a User rather than from an AuthorInfo.
        AppUtils.toAuthorPageActivity(main, author);
        unguard();
        AuthorPageActivity page = Robolectric.buildActivity(AuthorPageActivity.class, Backend.next(main)).setup().get();
        idle();
        page.findViewById(R.id.btn_attention).performClick();
        Backend.waitFor(() -> "已关注".equals(text(page, R.id.btn_attention)));
        idle();
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                clickFor(page, page.findViewById(R.id.btn_my_fans))).setup().get();
        RecyclerView list = fans.findViewById(R.id.fans_list);
        // The title is the author's nick name joined to the fans label and the count; the only row
        // is me.
        Backend.waitFor(() -> (author.getNick_name() + "粉丝(1)").equals(text(fans, R.id.toolbar_title)));
        assertEquals(me, ((FansInfo) rows(list).get(0)).getUid());
    }
}
