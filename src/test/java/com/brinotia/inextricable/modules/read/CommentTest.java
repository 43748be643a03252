/*
 * Robolectric tests for comments in the reader. The first test reads to the chapter's end, opens
 * the comment screen from the footer, then posts a comment, replies to a seeded one and likes one.
 * The second opens the panel under a single line, does the same through the dialog the panel
 * raises, and then closes the panel. Each action is checked three ways: the list on screen, the
 * stub server's stored records found through stored(), and the count shown in the footer or panel.
 * rowOf scrolls a row into view before returning it, because RecyclerView has holders only for
 * laid-out positions.
 */
package com.brinotia.inextricable.modules.read;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.read.adapter.ContentCommentAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

/** Comments on a chapter and on one line. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** The newest comment the server keeps with this text (null when none; other tests may have posted the same text). */
    private static JsonObject stored(String text) {
        // The loop goes through the whole array and keeps overwriting found, so the last match
        // wins rather than the first.
        JsonObject found = null;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("text").getAsString().equals(text)) found = e.getAsJsonObject();
        }
        return found;
    }

    private static String contentOf(View row) {
        return ((TextView) row.findViewById(R.id.item_content)).getText().toString();
    }

    /** The row of a comment list whose comment has this text, scrolled into view (null when none). */
    private static View rowOf(RecyclerView list, String text) {
        List<ContentComment.Comment> data = ((ContentCommentAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (text.equals(data.get(i).getCommment_content())) {
                // Scrolls and idles so a holder exists for position i. Without this, an off-screen
                // row's holder lookup would return null.
                list.scrollToPosition(i);
                Reader.idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    private static int size(RecyclerView list) {
        // A list whose adapter is not yet set counts as empty, so conditions polled before loading
        // do not throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static int number(TextView view) {
        // Counts are shown in parentheses, so "(12)" becomes 12. parseInt throws on empty text,
        // which is why the line test waits for a non-empty count first.
        return Integer.parseInt(view.getText().toString().replaceAll("[()]", ""));
    }

    @Test
    public void chapterCommentAndReplyAppearAndTheFooterCountsThem() {
        int uid = Backend.login("13900000731").getUser().getUid();
        Reader reader = Reader.open(Reader.listedBook(0));
        // readToEnd returns the chapter's footer. Its comment count is read before anything is
        // posted, as the baseline for every later check.
        View footer = reader.readToEnd();
        TextView count = footer.findViewById(R.id.comment_nums);
        int before = number(count);
        footer.findViewById(R.id.remcommend_comment).performClick();
        Intent intent = Backend.next(reader.activity);
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.item_comment_list);
        // The comment screen first loads exactly as many comments as the footer counted.
        Backend.waitFor(() -> size(list) == before);

        EditText input = screen.findViewById(R.id.item_et_msg);
        input.setText("好看到停不下来");
        screen.findViewById(R.id.item_btn_send).performClick();
        Backend.waitFor(() -> size(list) == before + 1);
        // A new comment appears at the top, at adapter position 0.
        assertEquals("好看到停不下来", contentOf(list.findViewHolderForAdapterPosition(0).itemView));
        JsonObject posted = stored("好看到停不下来");
        assertEquals(uid, posted.get("uid").getAsInt());
        assertEquals(ReadChapterTest.chapterOf(reader), posted.get("chapter_id").getAsInt());
        // A chapter comment is stored with content_id 0, while line comments carry the line's
        // content_id.
        assertEquals(0, posted.get("content_id").getAsInt());

        View first = rowOf(list, "开头就好吓人！");
        String nick = ((TextView) first.findViewById(R.id.item_name)).getText().toString();
        // Clicking a row makes its author the reply target, which shows in the input hint. The
        // reply is shown with the nick and " : " before its text, and it is stored with parent set
        // to that comment's id.
        first.performClick();
        assertEquals("回复@" + nick, input.getHint().toString());
        input.setText("同感");
        screen.findViewById(R.id.item_btn_send).performClick();
        Backend.waitFor(() -> size(list) == before + 2);
        assertEquals("回复" + nick + " : 同感", contentOf(rowOf(list, "同感")));
        assertEquals(stored("开头就好吓人！").get("comment_id"), stored("同感").get("parent"));

        rowOf(list, "好看到停不下来").findViewById(R.id.item_like).performClick();
        // The like count is shown as the like view's text, so the test waits until it reads "1".
        Backend.waitFor(() -> ((TextView) rowOf(list, "好看到停不下来").findViewById(R.id.item_like)).getText().toString().equals("1"));
        // commentLikes holds "uid:commentId" pairs.
        assertTrue(Backend.SERVER.state().get("commentLikes").toString().contains(uid + ":" + stored("好看到停不下来").get("comment_id")));

        // back in the reader, the footer counts the comment and the reply, not the like
        Reader.idle();
        assertEquals(before + 2, number(count));
    }

    @Test
    public void lineCommentAppearsInItsPanel() {
        int uid = Backend.login("13900000741").getUser().getUid();
        Book book = Reader.listedBook(0);
        List<BookDetail.Ret.ContentBean> script = ReadChapterTest.chapter(book, "0");
        Reader reader = Reader.open(book);
        for (int i = 0; i < 4; i++) reader.tap();
        String line = script.get(4).getContent();

        // a tap on the line opens its panel under it, with the line's comments
        Reader.find(reader.row(line), line).performClick();
        Reader.idle();
        View panel = reader.list.findViewById(R.id.comment_layout);
        TextView count = panel.findViewById(R.id.item_comment_num);
        RecyclerView comments = panel.findViewById(R.id.item_comment_list);
        // Waits until the count text is non-empty, so number can parse it, and until a seeded
        // comment of this line has loaded.
        Backend.waitFor(() -> !count.getText().toString().isEmpty() && rowOf(comments, "信是谁塞的？") != null);
        int before = number(count);
        DisplayMetrics screen = new DisplayMetrics();
        ((WindowManager) reader.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(screen);
        // The panel height is the screen height minus the line's row height minus 100 pixels. For
        // example, an 800 px screen with a 60 px row gives 640.
        assertEquals(screen.heightPixels - reader.row(line).getHeight() - 100, panel.getLayoutParams().height);

        // Clicking the panel's input opens a dialog for typing; send then writes into that dialog
        // and sends.
        panel.findViewById(R.id.item_et_msg).performClick();
        send("谁呢");
        Backend.waitFor(() -> number(count) == before + 1 && rowOf(comments, "谁呢") != null);
        // A line comment is stored with the content_id of the line it was opened from.
        assertEquals(script.get(4).getContent_id(), stored("谁呢").get("content_id").getAsInt());

        rowOf(comments, "信是谁塞的？").performClick();
        send("我猜是室友");
        Backend.waitFor(() -> number(count) == before + 2);
        assertEquals(stored("信是谁塞的？").get("comment_id"), stored("我猜是室友").get("parent"));
        rowOf(comments, "谁呢").findViewById(R.id.item_like).performClick();
        Backend.waitFor(() -> ((TextView) rowOf(comments, "谁呢").findViewById(R.id.item_like)).getText().toString().equals("1"));
        assertTrue(Backend.SERVER.state().get("commentLikes").toString().contains(uid + ":" + stored("谁呢").get("comment_id")));

        // a tap beside the line closes the panel and goes on to the next line, none skipped
        Reader.pause(260);
        reader.row(line).performClick();
        Reader.idle();
        assertNull(reader.list.findViewById(R.id.comment_layout));
        assertEquals(6, reader.lines().size());
        assertEquals(script.get(5).getContent(), reader.lines().get(5));
    }

    /** Types into the comment dialog the panel opened and sends. */
    private static void send(String text) {
        Reader.idle();
        // Reader.dialog is taken to be the comment dialog the panel just opened; its input and
        // send button share the ids used on the full comment screen.
        Dialog dialog = Reader.dialog();
        ((EditText) dialog.findViewById(R.id.item_et_msg)).setText(text);
        dialog.findViewById(R.id.item_btn_send).performClick();
        Reader.idle();
    }
}
