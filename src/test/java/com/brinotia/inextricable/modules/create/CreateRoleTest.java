/*
 * Tests role creation from the editor's role bar against the Backend test server. Each role is
 * checked in the adapter, in the server's roles array, and for a gallery avatar in the uploaded
 * image itself. Robolectric does not pass results between activities, so each started-for-result
 * intent is captured with Steps.startedForResult. The test builds the role screen from that intent
 * and feeds the role screen's result back to the editor with receiveResult.
 */
package com.brinotia.inextricable.modules.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.create.adapter.RoleListAdapter;
import com.brinotia.inextricable.modules.create.ui.CreateTalkListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A role made from the editor's role bar, with a stock avatar or a picture of one's own. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoleTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void roleMadeWithAStockAvatar() {
        CreateBookActivity book = Steps.openEditor("13900019001");
        // Makes a role in role-bar slot 0 with a stock avatar.
        Steps.makeRole(book, 0, "林夏");

        RoleListAdapter adapter = (RoleListAdapter) ((RecyclerView) book.findViewById(R.id.role_list)).getAdapter();
        Role made = adapter.getData().get(0);
        assertEquals("林夏", made.getRole_name());
        // A role from slot 0 has protagonist type 1, while the slot 2 role in the next test gets
        // type 2.
        assertEquals(1, made.getProtagonist_type());
        assertTrue(made.isSelect());
        JsonObject stored = null;
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("roles")) {
            if (e.getAsJsonObject().get("role_id").getAsInt() == made.getRole_id()) stored = e.getAsJsonObject();
        }
        assertNotNull(stored);
        assertEquals("林夏", stored.get("role_name").getAsString());
        // The role is stored with book_id 0, since no book exists on the server yet.
        assertEquals(0, stored.get("book_id").getAsInt());
        assertTrue(stored.get("role_avatar_img").getAsString().contains("/files/"));
        // The adapter's avatar URL is the one the server stored, under its /files/ path.
        assertEquals(made.getRole_avatar_img(), stored.get("role_avatar_img").getAsString());
    }

    @Test
    public void roleFromTheGalleryCroppedUploadedThenRenamed() throws Exception {
        CreateBookActivity book = Steps.openEditor("13900019002");
        // Grants picture access before the gallery is opened.
        Steps.grantPictures(book);
        RecyclerView roles = book.findViewById(R.id.role_list);
        Steps.tap(roles.findViewHolderForAdapterPosition(2).itemView);
        // The same request intent is reused at the end to deliver the role screen's result back to
        // the editor.
        Intent request = Steps.startedForResult(book, CreateRoleActivity.class.getName()).intent;
        CreateRoleActivity role = Robolectric.buildActivity(CreateRoleActivity.class, request).setup().get();
        assertEquals("创建配角", ((TextView) role.findViewById(R.id.title)).getText().toString());

        Steps.tap(role, R.id.iv_avatar);
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_select));
        ShadowActivity.IntentForResult pick = Steps.startedForResult(role, Intent.ACTION_PICK);
        shadowOf(role).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Steps.png("face.png", Color.RED))));
        // Picking a picture leads to a crop request. Its result carries the cropped bitmap in the
        // "data" extra.
        ShadowActivity.IntentForResult crop = Steps.startedForResult(role, "com.android.camera.action.CROP");
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop is blue, while the picked file was red. A blue pixel in the uploaded image
        // therefore proves that the crop, not the original, was uploaded.
        cropped.eraseColor(Color.BLUE);
        shadowOf(role).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ((EditText) role.findViewById(R.id.name)).setText("阿泽");
        // Save becomes enabled asynchronously, so the test waits for it.
        Backend.waitFor(() -> role.findViewById(R.id.save).isEnabled());
        // the cropped avatar is also kept on the device
        assertTrue(new File(Environment.getExternalStorageDirectory(), "youdu/avatar.jpeg").isFile());
        Steps.tap(role, R.id.save);
        Backend.waitFor(role::isFinishing);
        // Hands the role screen's result code and intent to the editor as its activity result.
        shadowOf(book).receiveResult(request, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());

        Role made = ((RoleListAdapter) roles.getAdapter()).getData().get(2);
        assertEquals(2, made.getProtagonist_type());
        String url = made.getRole_avatar_img();
        // Fetches the uploaded avatar over its URL and decodes it. Its 200-pixel width and blue
        // centre match the cropped bitmap.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(200, uploaded.getWidth());
        assertEquals(Color.BLUE, uploaded.getPixel(100, 100));

        // a line by the new role, then the role renamed in role-edit mode
        ((EditText) book.findViewById(R.id.et_content)).setText("别吓我");
        Steps.tap(book, R.id.btn_send);
        // In role-edit mode, tapping a role opens the role screen in edit mode instead of
        // selecting the role.
        Steps.tap(book, R.id.btn_role_edit);
        Steps.idle();
        // The role's slot is looked up again, since the list may have changed around it.
        int slot = ((RoleListAdapter) roles.getAdapter()).getData().indexOf(made);
        Steps.tap(roles.findViewHolderForAdapterPosition(slot).itemView);
        Intent edit = Steps.startedForResult(book, CreateRoleActivity.class.getName()).intent;
        CreateRoleActivity editor = Robolectric.buildActivity(CreateRoleActivity.class, edit).setup().get();
        assertEquals("编辑角色", ((TextView) editor.findViewById(R.id.title)).getText().toString());
        assertEquals("阿泽", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        ((EditText) editor.findViewById(R.id.name)).setText("阿泽哥");
        Steps.tap(editor, R.id.save);
        Backend.waitFor(editor::isFinishing);
        shadowOf(book).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        BookDetail.Ret.ContentBean line = ((CreateTalkListView) book.findViewById(R.id.rl_talk_list)).getData().get(0);
        // The rename also reaches the line already sent by the role, not only the role bar and the
        // server.
        assertEquals("阿泽哥", line.getRole().getRole_name());
        assertEquals("阿泽哥", stored(made.getRole_id()).get("role_name").getAsString());
        // Renaming keeps the avatar that was uploaded earlier.
        assertEquals(url, stored(made.getRole_id()).get("role_avatar_img").getAsString());
    }

    private static JsonObject stored(int roleId) {
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("roles")) {
            if (e.getAsJsonObject().get("role_id").getAsInt() == roleId) return e.getAsJsonObject();
        }
        // Returns null when no role has that id.
        return null;
    }
}
