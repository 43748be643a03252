/*
 * Robolectric tests that drive the profile edit screen end to end against the backend stub. Each
 * test resets the backend, logs a fresh user in and reaches the screen through the My tab's avatar
 * via openProfile. It then changes fields, presses save, and reads the user back through
 * ApiWrapper to check what the server kept. The avatar path chains two results: a real JPEG is
 * written where the camera's output URI points before its result is delivered, and that result
 * starts the crop request, whose returned bitmap is uploaded. Saving and uploading do not finish
 * within the click, so the tests poll with Backend.waitFor.
 */
package com.brinotia.inextricable.modules.my;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile (avatar from the camera, name, signature, gender, birthday). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Before
    public void setUp() {
        // Starts every test from a reset backend, so names, users and files left by another test
        // cannot leak into the assertions.
        Backend.reset();
        // Grants the camera and storage permissions that the avatar path uses before any activity
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The My tab's avatar opens the profile of the logged-in user. */
    private static MyInfoActivity openProfile(String tel) {
        // The user must be logged in before MainActivity is built so the My tab shows the member.
        // clickFor returns the intent the avatar click started, and that intent is replayed so
        // MyInfoActivity gets the same extras.
        Backend.login(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        // Runs queued main-looper work so the tab switch has taken effect before the avatar view
        // is looked up and clicked.
        idle();
        Intent intent = AccountScreens.clickFor(main, main.findViewById(R.id.my_avatar));
        assertEquals(MyInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
    }

    @Test
    public void editTheProfileAndTheServerReturnsIt() throws Exception {
        MyInfoActivity info = openProfile("13922220001");

        // avatar: the sheet's camera option, the camera writes its photo, the crop hands back a bitmap
        info.findViewById(R.id.iv_avatar).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_take).performClick();
        idle();
        // The camera is started for a result. An 8x8 JPEG is written at the file named by the last
        // path segment of the EXTRA_OUTPUT URI, inside the app's external Pictures directory, so a
        // real image is in place before RESULT_OK is delivered.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // The camera step must use request code 161, and the crop that follows must use 162.
        assertEquals(161, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photoFile = new File(info.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(162, crop.requestCode);
        // The crop is asked to work on the same URI the camera wrote to. Its result carries a
        // 20x20 bitmap under the "data" extra.
        assertEquals(photo, crop.intent.getData());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        ProgressBar progress = info.findViewById(R.id.loading_progress);
        // The progress bar stays visible while the avatar upload runs. Waiting for it to leave
        // VISIBLE keeps the later save from overlapping the upload.
        Backend.waitFor(() -> progress.getVisibility() != android.view.View.VISIBLE);

        ((EditText) info.findViewById(R.id.et_name)).setText("新名字" + System.nanoTime() % 1000);
        String name = ((EditText) info.findViewById(R.id.et_name)).getText().toString();
        EditText des = info.findViewById(R.id.et_des);
        des.setText("今天也在读故事");
        des.setSelection(2, 4); // an emoji typed over "也在" is refused
        des.getText().replace(2, 4, "\uD83D\uDE00");
        // The whole replacement is refused, not trimmed, so the text equals exactly what was set
        // before the emoji.
        assertEquals("今天也在读故事", des.getText().toString());
        assertEquals("暂不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.tv_sex).performClick();
        idle();
        // The gender sheet reuses the option_take id for its first option.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_take).performClick(); // "男"
        idle();
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        info.findViewById(R.id.tv_birthday).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = picker.getDatePicker();
        // DatePicker months are zero-based, so 2 is March. The label adds one and does not pad,
        // which gives "1996-3-15" rather than "1996-03-15".
        datePicker.updateDate(1996, 2, 15); // 15 March
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1996-3-15", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());

        info.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after the save succeeds, and a toast confirms it.
        Backend.waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reads the profile from the server, not from the screen, so only what was really saved
        // passes.
        MyInfo saved = Backend.await(ApiWrapper.getInstance().getUserInfo());
        User user = saved.getInfo();
        assertEquals(name, user.getNick_name());
        assertEquals("今天也在读故事", user.getSignature());
        // The first gender option is stored as 1.
        assertEquals(1, user.getGender());
        // The birthday is compared in seconds: midnight of that date in the JVM's default time
        // zone, in milliseconds, divided by 1000.
        long march15 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("1996-03-15").getTime() / 1000;
        assertEquals(march15, user.getBirthday());
        // Takes the avatar URL's text after its last slash and checks that the server's files list
        // names it, proving the cropped bitmap was uploaded.
        String file = user.getAvatar_img().substring(user.getAvatar_img().lastIndexOf('/') + 1);
        assertTrue(Backend.SERVER.state().getAsJsonArray("files").toString().contains(file));
    }

    /** A new user has no gender (0): it shows none, and saving only a new name keeps it so. */
    @Test
    public void anUnknownGenderStaysUnknown() {
        // A new user has gender 0, which the screen shows as empty text.
        MyInfoActivity info = openProfile("13922220002");
        assertEquals("", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        ((EditText) info.findViewById(R.id.et_name)).setText("只改名字" + System.nanoTime() % 1000);
        info.findViewById(R.id.btn_save).performClick();
        Backend.waitFor(info::isFinishing);
        // Saving without touching gender must leave the stored value at 0 rather than a default
        // choice.
        assertEquals(0, Backend.await(ApiWrapper.getInstance().getUserInfo()).getInfo().getGender());
    }

    @Test
    public void aNameTakenByAnotherUserIsRefused() {
        MyInfoActivity info = openProfile("13922220003");
        ((EditText) info.findViewById(R.id.et_name)).setText("墨小白"); // seed user 1
        info.findViewById(R.id.btn_save).performClick();
        // A taken name is reported only by a toast, so the wait is on that exact text; the
        // activity must stay open.
        Backend.waitFor(() -> "名字被用过了 !-_-".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        // The server must still hold this user's old name, not the taken one.
        assertNotEquals("墨小白", Backend.await(ApiWrapper.getInstance().getUserInfo()).getInfo().getNick_name());
    }
}
