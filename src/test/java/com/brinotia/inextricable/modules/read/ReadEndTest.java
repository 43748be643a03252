/*
 * Exercises what the reader offers around the end of a chapter: following the author or the book,
 * liking the chapter, moving on to the next chapter or a recommended book, and sharing. Each test
 * reads to the footer through Reader, clicks there or in the title bar, and checks the server's
 * state sets, the next intent or the last recorded share. has searches a whole state set as
 * serialised JSON for one quoted key. ShareAction keeps the last share made, and
 * UMShareAPI.setInstalled decides whether the share apps count as present. setUp and tearDown put
 * both back so no test sees another's shares or settings.
 */
package com.brinotia.inextricable.modules.read;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.Task;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** At the end of a chapter — follow, like, go on, share. */
@RunWith(RobolectricTestRunner.class)
public class ReadEndTest {

    @Before
    public void setUp() {
        Backend.reset();
        // Clears the remembered share so that getLastShare only reports shares made in this test.
        ShareAction.clearLastShare();
    }

    @After
    public void tearDown() {
        // The share test marks the apps as missing, so the flag goes back to true after every
        // test.
        UMShareAPI.setInstalled(true);
    }

    private static boolean has(String set, String pair) {
        // The quotes stop a partial match: for uid 12 and author 34 it looks for "12:34" and will
        // not accept "112:34".
        return Backend.SERVER.state().get(set).toString().contains("\"" + pair + "\"");
    }

    private static String text(View footer, int id) {
        return ((TextView) footer.findViewById(id)).getText().toString();
    }

    @Test
    public void followTheAuthorAndTheBookAndLikeTheChapter() {
        int uid = Backend.login("13900000721").getUser().getUid();
        Book book = Reader.listedBook(0);
        // The author's uid comes from the API so the expected follow pair can be built.
        int author = Backend.await(ApiWrapper.getInstance().getAuthorByBid(book.getBook_id() + "")).getInfo().getUid();
        Reader reader = Reader.open(book);

        // the author, from the title bar
        reader.view(R.id.sw).performClick();
        Backend.waitFor(() -> has("follows", uid + ":" + author));
        ImageView flow = reader.view(R.id.toolbar_flow_icon);
        Backend.waitFor(() -> shadowOf(flow.getDrawable()).getCreatedFromResId() == R.mipmap.read_followed);

        View footer = reader.readToEnd();
        int chapterId = ReadChapterTest.chapterOf(reader);
        // The expected count is the current one plus one; "7" becomes "8".
        String liked = (Integer.parseInt(text(footer, R.id.like_nums)) + 1) + "";
        footer.findViewById(R.id.recommend_like).performClick();
        Backend.waitFor(() -> text(footer, R.id.like_nums).equals(liked));
        // A like is stored as uid, chapter and a trailing 0.
        assertTrue(has("likes", uid + ":" + chapterId + ":0"));
        footer.findViewById(R.id.recommend_like).performClick();
        // A second like is refused with this exact toast text, trailing space included, and the
        // count stays the same.
        Backend.waitFor(() -> "赞过了! ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(liked, text(footer, R.id.like_nums));

        // the book, from the footer; the footer stays as it is after a long press on it
        View follow = footer.findViewById(R.id.btn_attention);
        follow.performClick();
        Backend.waitFor(() -> follow.getVisibility() == View.GONE);
        assertTrue(has("bookFollows", uid + ":" + book.getBook_id()));
        // Sleeps past the reader's 250 ms tap window before the long press. The footer is looked
        // up again after idle in case its row was rebound; the follow button must stay hidden and
        // the count kept.
        Reader.pause(260);
        footer.performLongClick();
        Reader.idle();
        assertEquals(View.GONE, reader.footer().findViewById(R.id.btn_attention).getVisibility());
        assertEquals(liked, text(reader.footer(), R.id.like_nums));
    }

    @Test
    public void aGuestLikingIsSentToLogIn() {
        Reader reader = Reader.open(Reader.listedBook(0));
        View footer = reader.readToEnd();
        // Snapshots the likes set so the test can prove that a guest's click added nothing.
        String likes = Backend.SERVER.state().get("likes").toString();
        footer.findViewById(R.id.recommend_like).performClick();
        // A guest's like opens LoginActivity instead of reaching the server.
        assertEquals(LoginActivity.class.getName(), Backend.next(reader.activity).getComponent().getClassName());
        assertEquals(likes, Backend.SERVER.state().get("likes").toString());
    }

    @Test
    public void lastLineLeadsToTheNextChapterThenToARecommendedBook() {
        Book book = Reader.listedBook(0);
        // The chapter list supplies the id the next intent must carry; for this book there are two
        // chapters.
        List<Chapter> chapters = Backend.await(ApiWrapper.getInstance().getAllChapter(book.getBook_id() + "")).getChapters();
        Reader reader = Reader.open(book);
        View footer = reader.readToEnd();
        assertEquals("第2话", text(footer, R.id.remcommend_chapter));
        assertEquals(book.getBook_name(), text(footer, R.id.remcommend_title));
        // Going on finishes this reader and starts another with the next chapter's id as a string
        // extra.
        footer.findViewById(R.id.remcommend_next).performClick();
        assertTrue(reader.activity.isFinishing());
        Intent next = Backend.next(reader.activity);
        assertEquals(chapters.get(1).getChapter_id() + "", next.getStringExtra("INTENT_KEY_CHAPTER_ID"));

        Reader second = Reader.start(next);
        assertEquals("第2话/共2话", ((TextView) second.view(R.id.sub_title)).getText().toString());
        // Asks the API which book follows the last chapter. It must differ from the current one,
        // and the footer fills in its title asynchronously, hence the wait.
        MyBook recommended = Backend.await(ApiWrapper.getInstance().getRecommendBook(book.getBook_id() + "", "next",
                chapters.get(1).getChapter_id() + "")).getBook();
        assertNotEquals(book.getBook_id(), recommended.getBook_id());
        View end = second.readToEnd();
        Backend.waitFor(() -> text(end, R.id.remcommend_title).equals(recommended.getBook_name()));
        // Tapping the cover finishes the reader and passes the recommended book's id as an int
        // extra. The new reader opens that book at chapter 1 of its full count.
        end.findViewById(R.id.item_book_cover).performClick();
        assertTrue(second.activity.isFinishing());

        Intent other = Backend.next(second.activity);
        assertEquals(recommended.getBook_id(), other.getIntExtra("INTENT_KEY_BOOK_ID", 0));
        Reader third = Reader.start(other);
        assertEquals(recommended.getBook_name(), ((TextView) third.view(R.id.title)).getText().toString());
        assertEquals("第1话/共" + Backend.await(ApiWrapper.getInstance().getAllChapter(recommended.getBook_id() + "")).getChapters().size() + "话",
                ((TextView) third.view(R.id.sub_title)).getText().toString());
    }

    @Test
    public void shareReachesTheListenerAndIsRecordedForTheTask() {
        // Logs in so that the share record carries a uid the test can filter on.
        int uid = Backend.login("13900000722").getUser().getUid();
        Book book = Reader.listedBook(0);
        Reader reader = Reader.open(book);
        View footer = reader.readToEnd();
        footer.findViewById(R.id.remcommend_share).performClick();
        Reader.idle();
        // The share button opens a dialog whose wechat entry must produce a WEIXIN share. The URL
        // must end with this book and chapter, and the title must be the book's name.
        Reader.dialog().findViewById(R.id.share_wechat).performClick();
        Reader.idle();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertTrue(share.getWeb().getUrl().endsWith("?book_id=" + book.getBook_id() + "&chapter_id=" + ReadChapterTest.chapterOf(reader)));
        assertEquals(book.getBook_name(), share.getWeb().getTitle());
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());

        // from the title bar's menu, to a platform whose app is missing
        UMShareAPI.setInstalled(false);
        ShareAction.clearLastShare();
        reader.view(R.id.toolbar_btn_menu).performClick();
        Reader.idle();
        Reader.dialog().findViewById(R.id.share_web).performClick();
        Reader.idle();
        assertNull(ShareAction.getLastShare());
        assertEquals("微博未安装", ShadowToast.getTextOfLatestToast());

        // the share that went out is recorded for its chapter, and the 分享章节 task counts it
        List<JsonObject> records = new ArrayList<>();
        // Polls the reports for this uid's share records. There must be exactly one, because the
        // refused share was never recorded.
        Backend.waitFor(() -> {
            records.clear();
            for (JsonElement e : Backend.SERVER.state().getAsJsonArray("reports")) {
                JsonObject r = e.getAsJsonObject();
                if ("chapter/share-record".equals(r.get("report").getAsString()) && r.has("uid") && r.get("uid").getAsInt() == uid) records.add(r);
            }
            return !records.isEmpty();
        });
        assertEquals(1, records.size());
        assertEquals(ReadChapterTest.chapterOf(reader), records.get(0).get("chapter_id").getAsInt());
        Task task = null;
        // The task with key "share" must count that one share.
        for (Task t : Backend.await(ApiWrapper.getInstance().getTasks())) if ("share".equals(t.getKey())) task = t;
        assertEquals("1", task.getTaskDetail().getCompleteNums());
    }
}
