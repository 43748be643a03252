/*
 * Drives the save screen that follows the chapter editor and checks the results in the fake
 * server's state, not only on screen. writeAndGoOn logs in, writes one narrator line and reaches
 * SaveBookActivity either with the next button or with back. pickCover feeds a generated PNG
 * through the gallery path. The tag tapped on the save screen ends up as book_type equal to its
 * index plus one, as the assertions show: tag 4 gives 5 and tag 6 gives 7.
 */
package com.brinotia.inextricable.modules.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.book.BookDetailActivity;
import com.brinotia.inextricable.modules.book.ShareBookActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saving what was written as a book (with a cover) or as a draft, and editing a book's info. */
@RunWith(RobolectricTestRunner.class)
public class SaveBookTest {

    @Before
    public void setUp() {
        // Every test starts from the same server state, so the id lookups and the draft search
        // below see only this test's books plus the seed data.
        Backend.reset();
    }

    /**
     * Looks a book up by id in the server's raw JSON and returns null when none matches; a caller
     * would then fail with a NullPointerException on its first get.
     */
    private static JsonObject serverBook(int id) {
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("book_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Both paths have to end on SaveBookActivity: after a line is written, back from the editor
     * leads to the save screen just as next does.
     */
    private static SaveBookActivity writeAndGoOn(String tel, boolean byBack) {
        CreateBookActivity book = Steps.openEditor(tel);
        Steps.say(book, 1, "深夜十一点，宿舍楼的灯一盏盏熄灭。");
        if (byBack) book.onBackPressed();
        else Steps.tap(book, R.id.next);
        // Steps.next only captures the intent; Robolectric doesn't start the activity, so it is
        // built here from that intent.
        return Robolectric.buildActivity(SaveBookActivity.class, Steps.next(book, SaveBookActivity.class)).setup().get();
    }

    /** Picks a cover from the gallery and waits for its upload to end. */
    private static void pickCover(SaveBookActivity save, int color) {
        // Camera and storage are granted before the tap so the choose-image flow can go on to its
        // options dialog.
        Steps.grantPictures(save);
        Steps.tap(save, R.id.iv_choose_img);
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_select));
        // The gallery's answer goes back to the exact request the screen made, with the PNG's file
        // URI as data, as a gallery would return it.
        shadowOf(save).receiveResult(Steps.startedForResult(save, Intent.ACTION_PICK).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Steps.png("cover.png", color))));
        // The upload runs asynchronously, and the spinner hiding marks its end whether it worked
        // or failed; the third test relies on the failure case ending here too.
        Backend.waitFor(() -> save.findViewById(R.id.loading_progress).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void newBookWithACoverOpensTheSharePage() throws Exception {
        SaveBookActivity save = writeAndGoOn("13900020001", false);
        pickCover(save, Color.YELLOW);
        ((EditText) save.findViewById(R.id.et_book_name)).setText("午夜来电");
        ((EditText) save.findViewById(R.id.et_book_des)).setText("故事从一通电话开始。");
        // The fifth tag, which the server should store as book_type 5.
        Steps.tap(((TagFlowLayout) save.findViewById(R.id.tags)).getChildAt(4));
        Steps.tap(save, R.id.save);

        ShareBookActivity share = Robolectric.buildActivity(ShareBookActivity.class, Steps.next(save, ShareBookActivity.class)).setup().get();
        assertEquals("午夜来电", ((TextView) share.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("第1话", ((TextView) share.findViewById(R.id.tv_chapter_num)).getText().toString());
        // The share page receives the saved book as a serializable extra, and its id links the
        // page to the server record.
        MyBook made = (MyBook) share.getIntent().getSerializableExtra("INTENT_KEY_BOOK");
        JsonObject stored = serverBook(made.getBook_id());
        assertEquals(5, stored.get("book_type").getAsInt());
        assertEquals("故事从一通电话开始。", stored.get("description").getAsString());
        // A cover that went through the upload is stored as a server file URL, so "/files/" shows
        // the uploaded image was used.
        assertTrue(stored.get("book_cover").getAsString().contains("/files/"));

        // Starting a new chapter from the share page opens the page of this same book and finishes
        // the share page.
        Steps.tap(share, R.id.btn_create_new_chapter);
        Intent page = Steps.next(share, BookDetailActivity.class);
        assertEquals(made.getBook_id(), ((MyBook) page.getSerializableExtra("INTENT_KEY_BOOK")).getBook_id());
        assertTrue(share.isFinishing());
    }

    @Test
    public void backWithoutANameSavesADraft() {
        SaveBookActivity save = writeAndGoOn("13900020002", true);
        // No name was typed, so back on the save screen saves a draft instead of refusing, and the
        // screen closes once the success toast shows.
        save.onBackPressed();
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(save.isFinishing());
        // The draft is found by its empty name; the loop keeps the last such book, so this relies
        // on the draft being the only nameless book.
        JsonObject draft = null;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("book_name").getAsString().isEmpty()) draft = e.getAsJsonObject();
        }
        assertNotNull(draft);
        assertEquals(1, draft.get("status").getAsInt());
        int chapters = 0;
        // Counts the chapters tied to the draft's id: the one written line should have made
        // exactly one chapter.
        for (JsonElement c : Backend.SERVER.state().getAsJsonArray("chapters")) {
            if (c.getAsJsonObject().get("book_id").getAsInt() == draft.get("book_id").getAsInt()) chapters++;
        }
        assertEquals(1, chapters);
    }

    @Test
    public void aTakenNameIsRefusedAndABooksInfoIsEdited() {
        SaveBookActivity save = writeAndGoOn("13900020003", false);
        ((EditText) save.findViewById(R.id.et_book_name)).setText("雨夜来信"); // a seed book's name
        ((EditText) save.findViewById(R.id.et_book_des)).setText("简介");
        Steps.tap(((TagFlowLayout) save.findViewById(R.id.tags)).getChildAt(0));
        Steps.tap(save, R.id.save);
        // The refusal comes as a toast after the server answers, and the save screen stays open so
        // another name can be typed.
        Backend.waitFor(() -> "该书名已经存在，请另取书名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(save.isFinishing());

        // A second book is made directly through the API and opened from my works; its toolbar
        // menu then opens the save screen prefilled for editing.
        MyBook book = Steps.bookWithAChapter("第七层楼之后", "门开着。", "走吧。");
        BookDetailActivity page = Steps.openBookPage("第七层楼之后").get();
        Steps.tap(page, R.id.toolbar_btn_menu);
        SaveBookActivity edit = Robolectric.buildActivity(SaveBookActivity.class, Steps.next(page, SaveBookActivity.class)).setup().get();
        assertEquals("第七层楼之后", ((EditText) edit.findViewById(R.id.et_book_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_book_des)).setText("新的简介");
        Steps.tap(((TagFlowLayout) edit.findViewById(R.id.tags)).getChildAt(6));
        // a new cover whose upload fails (the login lapsed meanwhile) leaves the book's cover
        String token = SPUtils.getToken();
        // Blanking the token only around the pick makes the cover upload fail, and restoring it
        // before save lets the info save itself succeed.
        SPUtils.saveToken("");
        pickCover(edit, Color.BLUE);
        SPUtils.saveToken(token);
        Steps.tap(edit, R.id.save);
        Backend.waitFor(edit::isFinishing);
        JsonObject stored = serverBook(book.getBook_id());
        // The old cover stays, while the description and type (tag 6, so 7) change and the name is
        // kept.
        assertEquals(book.getBook_cover(), stored.get("book_cover").getAsString());
        assertEquals("新的简介", stored.get("description").getAsString());
        assertEquals(7, stored.get("book_type").getAsInt());
        assertEquals("第七层楼之后", stored.get("book_name").getAsString());
    }
}
