/*
 * Tests the messages tab's three lists, comments, likes and follows, and the unread dot on the
 * tab's bottom-nav button. The first test builds data through ApiWrapper calls while switching
 * logins, restores the author's token and opens MainActivity. Helpers select a type's tab, page a
 * list to its end and read row texts, and they find each list fragment by its type argument. The
 * other tests cover the empty view for a user and for a guest, the dot appearing for a stored
 * message and clearing, and each list deleting only its own kind of stored message.
 */
package com.brinotia.inextricable.modules.msg;

import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.common.entity.MessageEntity;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.db.manager.MessageManager;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.brinotia.Backend.await;
import static com.brinotia.Backend.code;
import static com.brinotia.Backend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab's comment, like and follow lists, and the unread dot on its button. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    /**
     * Increments on each tel() call, so every login in a run gets a new number. Zero-padded to
     * four digits, 0 gives 13908080000.
     */
    private static int nextTel = 0;
    private ApiWrapper api;

    @Before
    public void setUp() {
        Backend.reset();
        api = ApiWrapper.getInstance();
    }

    @Test
    public void eachTypeListsWhatOthersDidAndPagesOn() {
        // The author's draft of 10 lines and a comment of the author's own on it.
        Login authorLogin = Backend.login(tel());
        // The author's uid is needed later so the readers can follow this author.
        int author = authorLogin.getUser().getUid();
        StringBuilder lines = new StringBuilder("[");
        // Builds a JSON array of 10 lines. Only k = 0 has no leading comma, so k = 0 adds
        // {"content":"第0句","content_type":1}.
        for (int k = 0; k < 10; k++) lines.append(k == 0 ? "" : ",").append("{\"content\":\"第").append(k).append("句\",\"content_type\":1}");
        String book = String.valueOf(await(api.saveDraft("{\"book_name\":\"消息之书\",\"book_type\":1}", lines + "]", "[]")).getBook_id());
        // The saved draft's first chapter. Its dialogues give the line ids that the reader
        // comments on and likes.
        Chapter chapter = await(api.getMyBookDetail(book)).getAllChapter().get(0);
        String chapterId = String.valueOf(chapter.getChapter_id());
        assertEquals("200", code(api.comment(book, chapterId, "0", "作者的话")));
        // The author's own comment id, which the reply and the comment like below point at.
        String mine = String.valueOf(await(api.getChapterComment(chapterId)).getComment().get(0).getComment_id());

        // A reader comments on and likes each line, likes the chapter, replies to and likes the
        // author's comment and follows the author; ten more readers follow too.
        String reader = Backend.login(tel()).getUser().getNick_name();
        for (int k = 0; k < 10; k++) {
            String line = String.valueOf(chapter.getDialogues().get(k).getContent_id());
            assertEquals("200", code(api.comment(book, chapterId, line, "评论" + k)));
            assertEquals("200", code(api.praise(line, book, chapterId)));
        }
        assertEquals("200", code(api.praise("0", book, chapterId)));
        assertEquals("200", code(api.replay(book, chapterId, "0", "回复作者", mine)));
        assertEquals("200", code(api.praiseComment(mine)));
        // Pass k = 0 follows as the reader already logged in. Each later pass logs in a new user,
        // so the author ends with 11 followers.
        for (int k = 0; k < 11; k++) {
            if (k > 0) Backend.login(tel());
            assertEquals("200", code(api.attentionAuthor(String.valueOf(author))));
        }
        SPUtils.saveToken(authorLogin.getToken()); // the author again

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_notify).performClick();

        // Eleven comments arrive as a page of 10 and a page of 1: ten line comments plus the reply
        // to the author's comment. The newest comes first, so row 0 is the reply and row 1 is the
        // last line comment, "评论9".
        RecyclerView comments = pageOn(main, 0, 10, 11);
        assertEquals(texts(reader, "回复了", "作者的话", "回复作者"), rowTexts(comments, 0));
        assertEquals(texts(reader, "评论了", "《消息之书》", "评论9"), rowTexts(comments, 1));

        // Twelve likes: ten lines, the chapter and the author's comment. Their order is not
        // checked, so the rows are only searched.
        RecyclerView likes = pageOn(main, 1, 10, 12);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < 12; i++) rows.add(rowTexts(likes, i));
        assertTrue(rows.contains(texts(reader, "给您的以下评论", "", "作者的话")));
        assertTrue(rows.contains(texts(reader, "给您的作品", "《消息之书》", "")));

        // Eleven followers; row 10 is the oldest, the first reader. Follow rows have no tv_action,
        // so rowTexts appends tv_time, and get(1) holds the follow time.
        RecyclerView fans = pageOn(main, 2, 10, 11);
        List<String> first = rowTexts(fans, 10); // the oldest: name and when they followed
        assertEquals(reader, first.get(0));
        assertTrue(first.get(1), first.get(1).matches("刚刚|\\d+分钟前"));
    }

    @Test
    public void aUserWithNoMessagesSeesTheEmptyView() {
        Backend.login(tel());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listener must be registered before the tab opens, to catch the list the comments
        // fragment starts with.
        List<List<?>> before = listBeforeItsPage(main);
        main.findViewById(R.id.nav_notify).performClick();
        NotifyListFragment comments = list(main, 0);
        BaseQuickAdapter adapter = (BaseQuickAdapter) comments.msgRlList.getAdapter();
        // A reference comparison: the server's page replaces the adapter's list object, which
        // shows the load happened even though the old and new lists are both empty.
        waitFor(() -> adapter.getData() != before.get(0)); // the server's (empty) page replaced the list
        // The only item left is the empty view.
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
        assertTrue(allTexts(comments.msgRlList).contains("还没有消息哦 ..."));
    }

    @Test
    public void aGuestIsToldTheServersCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_notify).performClick();
        // For a guest the server's code 551 is shown as a toast, and the list falls back to its
        // empty view.
        waitFor(() -> "551".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(allTexts(list(main, 0).msgRlList).contains("还没有消息哦 ..."));
    }

    @Test
    public void theDotShowsForAStoredMessageAndClearsOnTheMessagesTab() {
        Backend.login(tel());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<List<?>> before = listBeforeItsPage(main);
        MessageManager messages = DBUtils.getMessageManager(main);
        // A stored message of type "comment" is enough to make the dot appear, found by its tag.
        messages.insertMsg(new MessageEntity(null, "comment")); // as a push would
        waitFor(() -> dot(main) != null);

        main.findViewById(R.id.nav_notify).performClick();
        // Tapping the messages tab hides the dot at once.
        assertNull(dot(main));
        NotifyListFragment comments = list(main, 0);
        // Wait until the first page has replaced the starting list, since that refresh is what
        // deletes the stored message.
        waitFor(() -> ((BaseQuickAdapter) comments.msgRlList.getAdapter()).getData() != before.get(0));
        // The refresh deleted the stored message, so its "msg_status" leaves the dot off.
        assertEquals(0, messages.getMessageSize());
        // Going back to home must not bring the dot back, because no stored message is left.
        main.findViewById(R.id.nav_home).performClick();
        idle();
        assertNull(dot(main));
    }

    /** A list's refresh clears the stored messages (as pushes store them) of its own kind, and only those. */
    @Test
    public void eachListClearsOnlyItsOwnKindOfStoredMessage() {
        Backend.login(tel());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageManager messages = DBUtils.getMessageManager(main);
        // The "praise" message is stored before the tab opens. The likes list, made along with the
        // comments list, deletes it on its refresh.
        messages.insertMsg(new MessageEntity(null, "praise"));
        main.findViewById(R.id.nav_notify).performClick();
        waitFor(() -> list(main, 1) != null); // the likes come up with the comments
        // These two are stored after the comments list's refresh, so "comment" survives. Showing
        // the follows list then deletes "attention", which leaves only "comment".
        messages.insertMsg(new MessageEntity(null, "comment"));
        messages.insertMsg(new MessageEntity(null, "attention"));
        show(main, 2);
        List<String> types = new ArrayList<>();
        for (MessageEntity m : messages.getAllMessage()) types.add(m.getType());
        assertEquals(texts("comment"), types);
    }

    /**
     * Holds, once the comment list's fragment is made, the data list it started with, which its
     * first page replaces (that page can arrive within the same idle that makes the fragment).
     */
    private static List<List<?>> listBeforeItsPage(MainActivity main) {
        // Filled once, by the first NotifyListFragment whose view is created. The true argument
        // makes the callback also fire for child fragments of the tab fragment.
        final List<List<?>> made = new ArrayList<>();
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof NotifyListFragment && made.isEmpty()) {
                    made.add(((BaseQuickAdapter) ((NotifyListFragment) f).msgRlList.getAdapter()).getData());
                }
            }
        }, true);
        return made;
    }

    /** Shows type i's tab, waits for its first page, scrolls to the end for the rest and past it. */
    private static RecyclerView pageOn(MainActivity main, int type, int first, int all) {
        // Waits for a first page of size first, scrolls to the footer for the rest until all, then
        // scrolls once more. With 11 comments that goes 10, 11, then the no-more-data footer.
        RecyclerView rv = show(main, type).msgRlList;
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == first);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == all);
        // Past the last page an empty one ends load more.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> allTexts(rv).contains("没有更多数据"));
        assertEquals(all, adapter.getData().size());
        return rv;
    }

    /** Taps type i's tab and waits for its list. */
    private static NotifyListFragment show(MainActivity main, int type) {
        // Idle so pending fragment transactions finish before the tab fragment and its TabLayout
        // are looked up.
        idle();
        MsgFragment tab = (MsgFragment) main.getSupportFragmentManager().findFragmentByTag("tab_notify");
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.msg_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(type).performClick();
        // The list fragment may be created only after the tab click has been processed, so wait
        // until it can be found.
        waitFor(() -> list(main, type) != null);
        return list(main, type);
    }

    private static NotifyListFragment list(MainActivity main, int type) {
        // Idle so the tab fragment's child fragments are attached before they are searched.
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab_notify");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Each list is found by its INTENT_TYPE_KEY argument. Index 0, 1 and 2 map to "评论",
            // "赞" and "关注", and null is returned while that list hasn't been made.
            String msgType = f.getArguments().getString("INTENT_TYPE_KEY");
            if (msgType.equals(new String[]{"评论", "赞", "关注"}[type])) return (NotifyListFragment) f;
        }
        return null;
    }

    /** Name, action, its object and content of a row (those it has), as shown. */
    private static List<String> rowTexts(RecyclerView rv, int position) {
        // Scrolling and idling first ensures a holder exists for the position; otherwise
        // findViewHolderForAdapterPosition could return null.
        rv.scrollToPosition(position);
        idle();
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_name, R.id.tv_action, R.id.tv_action_des, R.id.tv_content}) {
            TextView t = (TextView) row.findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        // Rows without tv_action, such as follow rows, get their tv_time text appended instead.
        if (row.findViewById(R.id.tv_action) == null) texts.add(((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        return texts;
    }

    /**
     * Collects text depth first, so a view's own text comes before its children's.
     */
    private static List<String> allTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static View dot(MainActivity main) {
        // The dot is found by a tag equal to the nav_notify id as a string. While no dot is shown
        // this returns null.
        return main.findViewById(R.id.bottom_nav).findViewWithTag(R.id.nav_notify + "");
    }

    private static List<String> texts(String... texts) {
        List<String> list = new ArrayList<>();
        for (String t : texts) list.add(t);
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no other test uses, so the server makes a new user for it. */
    private static String tel() {
        // A new phone number makes the server create a new user, so data from one test never shows
        // up in another.
        return "1390808" + String.format("%04d", nextTel++);
    }
}
