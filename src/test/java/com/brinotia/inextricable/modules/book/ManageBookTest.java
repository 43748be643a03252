/*
 * Walks an author's book page through its chapter actions against the Backend test server. The
 * page is opened with Steps, and each action is reached through a chapter row's "more" menu or the
 * toolbar. Results are checked both on screen and in the server's raw JSON state. Helpers find
 * rows by adapter position, read server state by book id, and simulate coming back from another
 * screen by pausing and resuming the page until the adapter holds a freshly loaded list.
 */
package com.brinotia.inextricable.modules.book;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.book.adapter.ChapterAdapter;
import com.brinotia.inextricable.modules.create.CreateBookActivity;
import com.brinotia.inextricable.modules.create.Steps;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The writer's page of one book: its chapters added, edited, submitted, deleted, shared and read. */
@RunWith(RobolectricTestRunner.class)
public class ManageBookTest {
    /**
     * The chapter text used wherever a chapter must pass the 100-word check on commit. A chapter
     * with only a short line is refused on the phone.
     */
    private static final String LONG = "深夜十一点，宿舍楼的灯一盏盏熄灭，走廊尽头传来一阵轻轻的脚步声，像是有人在门外徘徊。"
            + "她屏住呼吸，听见门缝下面传来纸张摩擦的声音，一封没有署名的信被塞了进来，信封上写着她的名字。"
            + "她犹豫了很久，终于拆开了信，里面只有一张泛黄的旧照片。";

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static RecyclerView chapters(BookDetailActivity page) {
        return page.findViewById(R.id.rv_chapter_list);
    }

    /** The row shown for this chapter (0 = first chapter; the header comes before). */
    private static View row(BookDetailActivity page, int row) {
        // Idles first so that pending binds and layout have run before the rows are searched.
        Steps.idle();
        RecyclerView list = chapters(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adapter position 0 is the header, so chapter n sits at position n + 1. Children are
            // matched by adapter position rather than by child index because the on-screen order
            // of children need not follow it.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == row + 1) return list.getChildAt(i);
        }
        throw new AssertionError("chapter row " + row + " not shown");
    }

    /** Opens the "more" menu of the chapter at this row (0 = first chapter) and taps an action. */
    private static void chapterMenu(BookDetailActivity page, int row, int action) {
        View item = row(page, row);
        Steps.tap(item.findViewById(R.id.chapter_more_menu));
        // Checks that the menu really revealed the action, so that a tap on a hidden view cannot
        // pass unnoticed.
        assertEquals(View.VISIBLE, item.findViewById(action).getVisibility());
        Steps.tap(item.findViewById(action));
    }

    private static String status(BookDetailActivity page, int row) {
        return ((TextView) row(page, row).findViewById(R.id.chapter_status)).getText().toString();
    }

    /**
     * Keeps the server's array order, which the tests index into. For example, get(1) is the
     * second chapter added to the book.
     */
    private static List<JsonObject> serverChapters(int bookId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("chapters")) {
            if (e.getAsJsonObject().get("book_id").getAsInt() == bookId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject serverBook(int bookId) {
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("book_id").getAsInt() == bookId) return e.getAsJsonObject();
        }
        // null means the book is gone from the server, which the deletion checks rely on.
        return null;
    }

    /** Back from another screen: the page reloads. */
    private static void back(ActivityController<BookDetailActivity> page, int chapterRows) {
        ChapterAdapter adapter = (ChapterAdapter) chapters(page.get()).getAdapter();
        // Keeps a reference to the current list so the wait below can tell when the reload has
        // replaced it.
        List<?> before = adapter.getData();
        page.pause().resume();
        // Compares by identity. This returns once the adapter holds a new list object, whatever
        // its contents.
        Backend.waitFor(() -> adapter.getData() != before);
        // The data holds chapters only, without the header. getItemCount is the data size plus
        // one.
        assertEquals(chapterRows, adapter.getData().size());
    }

    @Test
    public void chapterAddedEditedSubmittedAndDeletedThenTheBookFinished() {
        Backend.login("13900021001");
        MyBook book = Steps.bookWithAChapter("旧照片之谜", LONG, "信上写着你的名字。");
        ActivityController<BookDetailActivity> controller = Steps.openBookPage("旧照片之谜");
        BookDetailActivity page = controller.get();

        // a second chapter, from the header's create button
        Steps.tap(chapters(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_create));
        // The editor opened from the header's create button is built from the intent that the page
        // started.
        CreateBookActivity editor = Robolectric.buildActivity(CreateBookActivity.class, Steps.next(page, CreateBookActivity.class)).setup().get();
        assertEquals("第二话", ((TextView) editor.findViewById(R.id.title)).getText().toString());
        Steps.say(editor, 0, "第二天清晨，雨停了。");
        Steps.tap(editor, R.id.next);
        // Saving is asynchronous, and the editor finishes only after the server has answered.
        Backend.waitFor(editor::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        back(controller, 2);
        // The new chapter is ordered after the existing one, so it is number 2.
        assertEquals(2, serverChapters(book.getBook_id()).get(1).get("chapter_order").getAsInt());

        // the second chapter edited: one more line
        chapterMenu(page, 1, R.id.chapter_more_edit);
        editor = Robolectric.buildActivity(CreateBookActivity.class, Steps.next(page, CreateBookActivity.class)).setup().get();
        // In edit mode the editor's next button reads as save and stays clickable.
        assertEquals("保存", ((TextView) editor.findViewById(R.id.next)).getText().toString());
        assertTrue(editor.findViewById(R.id.next).isClickable());
        Steps.say(editor, 0, "昨晚的信，你拆开了吗？");
        Steps.tap(editor, R.id.next);
        Backend.waitFor(editor::isFinishing);
        back(controller, 2);
        JsonObject second = serverChapters(book.getBook_id()).get(1);
        assertEquals(2, second.getAsJsonArray("lines").size());
        assertEquals("昨晚的信，你拆开了吗？", second.getAsJsonArray("lines").get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("林夏", second.getAsJsonArray("lines").get(1).getAsJsonObject().getAsJsonObject("role").get("role_name").getAsString());

        // submitted: the first has 100 words and more, the second is refused on the phone
        chapterMenu(page, 0, R.id.chapter_more_commit);
        // The commit answer is asynchronous, so the test waits for its toast before checking the
        // row.
        Backend.waitFor(() -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("审核中", status(page, 0));
        // On the server, status 2 goes with the in-review label on the row.
        assertEquals(2, serverChapters(book.getBook_id()).get(0).get("status").getAsInt());
        chapterMenu(page, 1, R.id.chapter_more_commit);
        assertEquals("不满100字不能提交", ShadowToast.getTextOfLatestToast());
        // The refused chapter never reached the server, so its status stays at 1.
        assertEquals(1, serverChapters(book.getBook_id()).get(1).get("status").getAsInt());

        // the second deleted, after the warning
        chapterMenu(page, 1, R.id.chapter_more_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An item count of 2 means the header plus the one remaining chapter.
        Backend.waitFor(() -> chapters(page).getAdapter().getItemCount() == 2);
        assertEquals(1, serverChapters(book.getBook_id()).size());

        // not finished while the chapter is in review; finished once it is online
        Steps.tap(page, R.id.toggle_status);
        Backend.waitFor(() -> "该书有未上架章节不能申请完结".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((ToggleButton) page.findViewById(R.id.toggle_status)).isChecked());
        assertNotEquals(3, serverBook(book.getBook_id()).get("status").getAsInt());
        // Moves the chapter online directly on the server, with no screen involved.
        Backend.SERVER.passReview(serverChapters(book.getBook_id()).get(0).get("chapter_id").getAsInt());
        Steps.tap(page, R.id.toggle_status);
        Backend.waitFor(() -> "申请完结中 ...".equals(ShadowToast.getTextOfLatestToast()));
        // Status 3 on the server marks the book as finished.
        assertEquals(3, serverBook(book.getBook_id()).get("status").getAsInt());
        // reloaded, and opened again from my works, the finished book shows on and locked, and
        // nothing is sent again
        back(controller, 1);
        // After the reload the page shows the finished state by disabling the toggle. A newly
        // opened page must show the same state from the server alone.
        Backend.waitFor(() -> !page.findViewById(R.id.toggle_status).isEnabled());
        ToggleButton reopened = Steps.openBookPage("旧照片之谜").get().findViewById(R.id.toggle_status);
        assertTrue(reopened.isChecked() && !reopened.isEnabled());
        assertTrue(((ToggleButton) page.findViewById(R.id.toggle_status)).isChecked());
    }

    @Test
    public void aChapterOnlineIsReadAndSharedAndItsBookNotDeleted() {
        Backend.login("13900021003");
        // Uses the long text so that the commit below is accepted.
        MyBook book = Steps.bookWithAChapter("第七层楼的信", LONG);
        ActivityController<BookDetailActivity> controller = Steps.openBookPage("第七层楼的信");
        BookDetailActivity page = controller.get();
        chapterMenu(page, 0, R.id.chapter_more_commit);
        Backend.waitFor(() -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        Backend.SERVER.passReview(serverChapters(book.getBook_id()).get(0).get("chapter_id").getAsInt());
        back(controller, 1);
        assertEquals("已上线", status(page, 0));
        String cover = serverBook(book.getBook_id()).get("book_cover").getAsString();
        // The server holds a non-empty cover for the book. Both the reader and the share below
        // must carry it.
        assertFalse(cover.isEmpty());

        chapterMenu(page, 0, R.id.chapter_more_check);
        // The check action starts the reader with the book as a Serializable extra.
        Book read = (Book) Steps.next(page, DetailActivity.class).getSerializableExtra("INTENT_KEY_BOOK");
        assertEquals(book.getBook_id(), read.getBook_id());
        assertEquals(cover, read.getBook_cover().getUrl());

        chapterMenu(page, 0, R.id.chapter_more_share);
        // The share dialog is the latest dialog. Picking WeChat records the share that is read
        // next.
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        ShareAction shared = ShareAction.getLastShare();
        assertEquals("第七层楼的信", shared.getWeb().getTitle());
        assertEquals(cover, shared.getWeb().getThumb().getUrl());

        // The book's delete is confirmed through a framework AlertDialog, while the chapter delete
        // used the support AlertDialog, so each test casts to the type the page builds.
        Steps.tap(page, R.id.toolbar_img_menu);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server refuses to delete a book that has online chapters. The page stays open and
        // the book remains on the server.
        Backend.waitFor(() -> "该书已经上架，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNotNull(serverBook(book.getBook_id()));
    }

    @Test
    public void aNewBookIsDeletedBeforeItsDetailIsBack() {
        Backend.login("13900021002");
        // The short text is enough here because nothing is committed.
        MyBook book = Steps.bookWithAChapter("夜半的车站", "末班车走了。");
        // the page as the share page opens it after the save, its delete confirmed while the
        // server (held here) has not answered for the detail yet
        ActivityController<BookDetailActivity> controller;
        // Holding the lock on Backend.SERVER keeps the server from answering. The page therefore
        // opens, and the delete is confirmed, while its detail request is still pending.
        synchronized (Backend.SERVER) {
            controller = Robolectric.buildActivity(BookDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("INTENT_KEY_BOOK", book)).setup();
            controller.get().findViewById(R.id.toolbar_img_menu).performClick();
            ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Once the lock is released, both requests are answered. The page must finish, and the
        // book and all its chapters must be gone from the server.
        Backend.waitFor(controller.get()::isFinishing);
        assertNull(serverBook(book.getBook_id()));
        assertTrue(serverChapters(book.getBook_id()).isEmpty());
    }
}
