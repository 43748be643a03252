/*
 * Drives the book-share flows end to end under Robolectric against the Backend test server. Each
 * test logs in a fresh phone number and saves a one-chapter book through ApiWrapper. It then opens
 * a sharing screen from the intent that AppUtils starts and that Backend.next hands back, taps a
 * share target, and checks the ShareAction the share recorded. setUp resets Backend and clears the
 * recorded share so that each test starts from nothing shared.
 */
package com.brinotia.inextricable.modules.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** From the writer's side: sharing my book from its page and from the screen after saving it. */
@RunWith(RobolectricTestRunner.class)
public class BookShareTest {

    @Before
    public void setUp() {
        Backend.reset();
        // Without this, getLastShare could return a share recorded by an earlier test, and the
        // platform and URL assertions would check stale data.
        ShareAction.clearLastShare();
    }

    /** A book of a new author with one chapter, as "my works" lists it. */
    private static MyBook myBook(String tel) {
        Backend.login(tel);
        Backend.await(ApiWrapper.getInstance().saveBook("{\"book_name\":\"分享" + tel + "\",\"description\":\"简介\",\"book_type\":1}",
                "[{\"content\":\"第一句\",\"content_type\":1}]", "[]"));
        // Takes the first entry of the first page. This relies on the just-logged-in author owning
        // only the book saved above.
        return Backend.await(ApiWrapper.getInstance().getMyBookList("1", "20", "0")).getBookList().get(0);
    }

    private static void idle() {
        // Runs the work queued on the main looper, such as the share callback and its toast, so
        // that the assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareBookScreenSharesTheBooksFirstChapter() {
        MyBook book = myBook("13900000751");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.toShareBookActivity(from, book);
        // Building the activity from the captured intent gives the share screen the book extra
        // that toShareBookActivity put in.
        ShareBookActivity screen = Robolectric.buildActivity(ShareBookActivity.class, Backend.next(from)).setup().get();
        screen.findViewById(R.id.share_moment).performClick();
        idle();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        // The shared link must end with this book's id and its first chapter's id, in that order.
        assertTrue(share.getWeb().getUrl().endsWith("?book_id=" + book.getBook_id() + "&chapter_id=" + book.getFirstChapterId()));
        assertEquals(book.getBook_name(), share.getWeb().getTitle());
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookPageSharesAChapter() {
        MyBook book = myBook("13900000752");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.toBookDetailActivity(from, book);
        Intent intent = Backend.next(from);
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        RecyclerView chapters = page.findViewById(R.id.rv_chapter_list);
        // Child 0 is the list header, so a count above 1 means at least one chapter row has been
        // bound.
        Backend.waitFor(() -> chapters.getChildCount() > 1);
        View first = chapters.getChildAt(1);
        first.findViewById(R.id.chapter_more_menu).performClick();
        first.findViewById(R.id.chapter_more_share).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        idle();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.QQ, share.getPlatform());
        // The expected chapter id is read back from the server's detail of the book rather than
        // from MyBook, and the first chapter there is the one shared.
        int chapterId = Backend.await(ApiWrapper.getInstance().getMyBookDetail(book.getBook_id() + "")).getAllChapter().get(0).getChapter_id();
        assertTrue(share.getWeb().getUrl().endsWith("?book_id=" + book.getBook_id() + "&chapter_id=" + chapterId));
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
