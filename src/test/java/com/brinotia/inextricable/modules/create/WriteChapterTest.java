/*
 * Writes chapters in CreateBookActivity through Steps and checks both what the editor shows and
 * what the server stores. The first test makes two roles, adds narration and a camera picture,
 * saves the book and reads it back through getMyBookDetail. The second edits lines through each
 * row's popup menu and ends in the preview reader. Role slots 0 and 2 become the made roles, and
 * slot 1 sends as the narrator. lines() renders the list as name:content pairs so a whole ordering
 * can be checked in one assertion.
 */
package com.brinotia.inextricable.modules.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.book.ShareBookActivity;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.modules.create.ui.CreateTalkListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A chapter written as a chat from the create button, with roles, lines and a picture. */
@RunWith(RobolectricTestRunner.class)
public class WriteChapterTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void chapterWithTwoRolesAndAPictureIsSavedInOrder() throws Exception {
        CreateBookActivity book = Steps.openEditor("13900018001");
        // A fresh editor titles its chapter as the first one.
        assertEquals("第一话", ((TextView) book.findViewById(R.id.title)).getText().toString());
        Steps.makeRole(book, 0, "林夏");
        Steps.say(book, 0, "你听到了吗？");
        Steps.makeRole(book, 2, "阿泽");
        Steps.say(book, 2, "别吓我。");
        // Sent from slot 1, so the server later returns this line with no role name.
        Steps.say(book, 1, "深夜十一点。");

        // a picture line by the main role, taken with the camera
        Steps.grantPictures(book);
        // Selecting slot 0 first makes the picture line belong to 林夏, as the last entry of who
        // below expects.
        Steps.tap(((RecyclerView) book.findViewById(R.id.role_list)).findViewHolderForAdapterPosition(0).itemView);
        Steps.tap(book, R.id.iv_choose_img);
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_take));
        // The camera intent carries an EXTRA_OUTPUT URI that the app reads the photo from, so the
        // test writes the PNG bytes there before answering.
        ShadowActivity.IntentForResult camera = Steps.startedForResult(book, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = book.getContentResolver().openOutputStream(output);
             FileInputStream in = new FileInputStream(Steps.png("shot.png", Color.GREEN))) {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // Null data, as a camera app answers after writing to EXTRA_OUTPUT.
        shadowOf(book).receiveResult(camera.intent, Activity.RESULT_OK, null);
        CreateTalkListView talk = book.findViewById(R.id.rl_talk_list);
        // Four lines once the picture is handled, the last with content_type 2 for a picture.
        Backend.waitFor(() -> talk.getDataSize() == 4);
        assertEquals(2, talk.getData().get(3).getContent_type());
        // The 16 characters are the text lines' 6 + 4 + 6; the picture line adds none.
        assertEquals("4条对话 · 16字", ((TextView) book.findViewById(R.id.sub_title)).getText().toString());

        // next: name, description and type, then save
        Steps.tap(book, R.id.next);
        Intent save = Steps.next(book, SaveBookActivity.class);
        SaveBookActivity saveBook = Robolectric.buildActivity(SaveBookActivity.class, save).setup().get();
        ((EditText) saveBook.findViewById(R.id.et_book_name)).setText("雨夜来客");
        ((EditText) saveBook.findViewById(R.id.et_book_des)).setText("一封信，一张照片。");
        TagFlowLayout tags = saveBook.findViewById(R.id.tags);
        // Tag 1, stored as book_type 2 below.
        Steps.tap(tags.getChildAt(1));
        Steps.tap(saveBook, R.id.save);
        Intent share = Steps.next(saveBook, ShareBookActivity.class);
        // Saving finishes the editor as well as opening the share page.
        assertTrue(book.isFinishing());

        // the chapter as the server gives it back to its author
        MyBook saved = (MyBook) share.getSerializableExtra("INTENT_KEY_BOOK");
        // Appending "" turns the int id into the string this API method takes.
        MyBookDetail detail = Backend.await(ApiWrapper.getInstance().getMyBookDetail(saved.getBook_id() + ""));
        assertEquals("雨夜来客", detail.getBook().getBook_name());
        assertEquals(2, detail.getBook().getBook_type());
        List<BookDetail.Ret.ContentBean> lines = detail.getAllChapter().get(0).getDialogues();
        assertEquals(4, lines.size());
        // A null in who marks the narrator line; a null in what skips the picture line, whose
        // content is a server file URL checked below.
        String[] who = {"林夏", "阿泽", null, "林夏"};
        String[] what = {"你听到了吗？", "别吓我。", "深夜十一点。", null};
        for (int i = 0; i < 4; i++) {
            assertEquals(who[i], lines.get(i).getRole().getRole_name());
            if (what[i] != null) assertEquals(what[i], lines.get(i).getContent());
        }
        assertTrue(lines.get(3).getContent().contains("/files/"));
        // Only the two made roles are listed; the narrator is not one of them.
        assertEquals(2, detail.getAllRole().size());
    }

    /**
     * Taps a line to open its popup menu, then taps the action, which is looked up across all
     * windows because the menu has a window of its own.
     */
    private static void rowMenu(CreateBookActivity book, int row, int action) {
        RecyclerView talk = book.findViewById(R.id.rl_talk_list);
        Steps.idle();
        Steps.tap(talk.findViewHolderForAdapterPosition(row).itemView);
        Steps.tap(Steps.windowView(action));
    }

    private static String lines(CreateBookActivity book) {
        StringBuilder text = new StringBuilder();
        for (BookDetail.Ret.ContentBean line : ((CreateTalkListView) book.findViewById(R.id.rl_talk_list)).getData()) {
            // A null role name is printed as 旁白, the narrator.
            text.append(line.getRole().getRole_name() == null ? "旁白" : line.getRole().getRole_name())
                    .append(':').append(line.getContent()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void linesMovedEditedRemovedAndInsertedThenPreviewed() {
        CreateBookActivity book = Steps.openEditor("13900018002");
        Steps.makeRole(book, 0, "林夏");
        Steps.say(book, 0, "一");
        Steps.say(book, 0, "二");
        Steps.say(book, 0, "三");

        // Moving row 0 down swaps it with row 1, so 一 二 三 becomes 二 一 三.
        rowMenu(book, 0, R.id.book_edit_down);
        assertEquals("林夏:二 林夏:一 林夏:三", lines(book));

        // Row 2 holds 三, so the edit dialog opens with that text.
        rowMenu(book, 2, R.id.book_edit_update);
        Steps.idle();
        DialogEditContent edit = (DialogEditContent) book.getSupportFragmentManager().findFragmentByTag("dialog");
        EditText text = edit.getView().findViewById(R.id.dialog_edit_content_text);
        assertEquals("三", text.getText().toString());
        text.setText("三！");
        Steps.tap(edit.getView().findViewById(R.id.dialog_edit_content_ok));
        Steps.idle();
        // OK both updates the line and closes the dialog, removing its fragment.
        assertNull(book.getSupportFragmentManager().findFragmentByTag("dialog"));

        // Removing row 1 drops 一, leaving 二 and the edited 三！.
        rowMenu(book, 1, R.id.book_edit_remove);
        assertEquals("林夏:二 林夏:三！", lines(book));

        // a line inserted above the first, given to the narrator
        rowMenu(book, 0, R.id.book_edit_insert);
        assertEquals("林夏:" + book.getString(R.string.string_def_insert) + " 林夏:二 林夏:三！", lines(book));
        // This send from the narrator slot fills the inserted line rather than appending one: the
        // count stays at three and the placeholder becomes 旁白:开场.
        Steps.say(book, 1, "开场");
        assertEquals("旁白:开场 林夏:二 林夏:三！", lines(book));

        // Preview hands the edited chapter to DetailActivity as a BookDetail extra, in the order
        // shown in the editor.
        Steps.tap(book, R.id.preview);
        Intent preview = Steps.next(book, DetailActivity.class);
        BookDetail shown = (BookDetail) preview.getSerializableExtra("INTENT_KEY_BOOK_DETAIL");
        assertEquals(3, shown.getRet().getContent().size());
        assertEquals("开场", shown.getRet().getContent().get(0).getContent());
        assertEquals("三！", shown.getRet().getContent().get(2).getContent());
        DetailActivity reader =
                Robolectric.buildActivity(DetailActivity.class, preview).setup().get();
        Steps.idle();
        assertTrue(Backend.shows(reader.getWindow().getDecorView(), "开场"));
    }
}
