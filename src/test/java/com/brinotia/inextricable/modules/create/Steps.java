/*
 * Simulates a writer's gestures on Robolectric screens and builds data through the API for the
 * creation tests. Every tap goes through tap(), which first lets the main looper settle with
 * idle() and clears Backend's guard, so consecutive taps act like separate human ones. Screens the
 * app starts are never launched by themselves: next() and startedForResult() drain the shadow's
 * queue of started intents, drop the ones that don't match, and return the intent the test then
 * builds an activity from. Because these queues are consumed, an intent skipped by one call can't
 * be found by a later one.
 */
package com.brinotia.inextricable.modules.create;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.Role;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.book.BookDetailActivity;
import com.brinotia.inextricable.modules.create.adapter.MyBookListAdapter;
import com.brinotia.inextricable.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What a writer does on the creation screens, step by step, for the creation tests. */
public final class Steps {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Steps() {
    }

    /** A person's tap: it comes after the screen has settled (ButterKnife's debounce, AppUtils' guard). */
    public static void tap(View view) {
        idle();
        Backend.unguard();
        // Fails with the view's description when it is disabled or not clickable, rather than
        // letting performClick do nothing silently.
        assertTrue(view + " can't be tapped", view.isEnabled() && view.isClickable());
        view.performClick();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Waits for the app to start this screen, passing over the others it started before (camera, gallery). */
    public static Intent next(Activity activity, Class<?> screen) {
        // A one-element array, because the lambda can only capture effectively final locals yet
        // has to hand the match out.
        final Intent[] found = new Intent[1];
        Backend.waitFor(() -> {
            Intent next;
            // Each poll drains every intent started so far, so a camera or gallery intent queued
            // ahead of the wanted screen is consumed and lost.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // Matches on the component's class name only, so implicit intents without a
                // component are always skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The next screen the app started for a result that is of this class (or has this action). */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, String classOrAction) {
        // Unlike next(), this doesn't wait: the request must already be queued, which callers
        // ensure by tapping first.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // Either the action or the component class may match, so the same helper finds both
            // the camera action and CreateRoleActivity.
            if (classOrAction.equals(next.intent.getAction())
                    || next.intent.getComponent() != null && classOrAction.equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + classOrAction);
    }

    /** The newest window (dialog, popup, activity) that holds a view with this id. */
    public static View windowView(int id) {
        idle();
        View found = null;
        // Keeps the last attached match in getWindowViews' order, taken as the newest, so a
        // popup's view wins over a view with the same id in the activity below it.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && root.isAttachedToWindow()) found = v;
        }
        return found;
    }

    /** The editor, opened with the create button of the main screen after logging in. */
    public static CreateBookActivity openEditor(String tel) {
        Backend.login(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.nav_create);
        // Backend.next takes the next started intent; asserting its class catches a tap that
        // opened some other screen.
        Intent intent = Backend.next(main);
        assertEquals(CreateBookActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateBookActivity.class, intent).setup().get();
    }

    /** Picks the role in this slot of the role bar and sends a line as it. */
    public static void say(CreateBookActivity book, int slot, String text) {
        RecyclerView roles = book.findViewById(R.id.role_list);
        // Tapping a slot selects that role for the next line; in the chapter tests slot 1 sends as
        // the narrator, whose lines come back without a role name.
        tap(roles.findViewHolderForAdapterPosition(slot).itemView);
        ((EditText) book.findViewById(R.id.et_content)).setText(text);
        tap(book, R.id.btn_send);
    }

    /** Taps the avatar, picks the first stock avatar of the first type, names the role and saves it. */
    public static Intent saveRoleWithStockAvatar(CreateRoleActivity role, String name) {
        tap(role, R.id.iv_avatar);
        // The avatar tap opens a sheet dialog; option_sys picks from stock avatars, which fill a
        // grid asynchronously.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.option_sys));
        // avatarGrid returns null until the chooser fragment and its first pager page exist, so
        // this poll waits for both the fragment and the list to load.
        Backend.waitFor(() -> avatarGrid(role) != null && avatarGrid(role).findViewHolderForAdapterPosition(0) != null);
        tap(avatarGrid(role).findViewHolderForAdapterPosition(0).itemView);
        ((EditText) role.findViewById(R.id.name)).setText(name);
        // Checks that save became enabled with an avatar and a name set, which gives a clearer
        // failure than tap's own check.
        assertTrue(role.findViewById(R.id.save).isEnabled());
        tap(role, R.id.save);
        Backend.waitFor(role::isFinishing);
        // The result intent is whatever CreateRoleActivity set before finishing; makeRole passes
        // it back to the editor.
        return shadowOf(role).getResultIntent();
    }

    public static RecyclerView avatarGrid(FragmentActivity activity) {
        // The image chooser is added under the tag "dialog"; WriteChapterTest finds its edit
        // dialog under the same tag.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (dialog == null || dialog.getView() == null) return null;
        ViewPager pager = dialog.getView().findViewById(R.id.dialog_choose_image_vp);
        // Null while the pager has no adapter or no page yet; the grid is looked for only in its
        // first child page.
        if (pager.getAdapter() == null || pager.getChildCount() == 0) return null;
        return pager.getChildAt(0).findViewById(R.id.list);
    }

    /** Taps the role slot, makes the role on the screen it opens, and hands its result back. */
    public static void makeRole(CreateBookActivity book, int slot, String name) {
        RecyclerView roles = book.findViewById(R.id.role_list);
        tap(roles.findViewHolderForAdapterPosition(slot).itemView);
        // The slot starts CreateRoleActivity for a result, and the request is kept so the answer
        // can be delivered against it.
        Intent request = startedForResult(book, CreateRoleActivity.class.getName()).intent;
        CreateRoleActivity role = Robolectric.buildActivity(CreateRoleActivity.class, request).setup().get();
        Intent result = saveRoleWithStockAvatar(role, name);
        // Delivers the role screen's own result code and data to the editor, as onActivityResult
        // would, then idles so the role bar rebinds.
        shadowOf(book).receiveResult(request, shadowOf(role).getResultCode(), result);
        idle();
    }

    /** Lets the screen settle: what is posted runs, and a frame passes (layout, list rebinding). */
    public static void idle() {
        // Three rounds of 20 ms of main-looper time, 60 ms in all, so delayed posts and a few
        // frames run.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A book of the logged-in user with one chapter of lines by a narrator and a role, made as the editor saves one. */
    public static MyBook bookWithAChapter(String name, String... texts) {
        ApiWrapper api = ApiWrapper.getInstance();
        // The role is made first so its id can go into the lines and into the roles list sent with
        // the book.
        Role role = Backend.await(api.createRole("林夏", "1", "", "0"));
        JsonArray lines = new JsonArray();
        for (int i = 0; i < texts.length; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("content", texts[i]);
            // content_type 1 marks a text line; WriteChapterTest expects 2 for a picture line.
            line.addProperty("content_type", 1);
            line.addProperty("role_id", i % 2 == 0 ? 0 : role.getRole_id());
            JsonObject who = new JsonObject();
            who.addProperty("role_id", i % 2 == 0 ? 0 : role.getRole_id());
            who.addProperty("protagonist_type", i % 2 == 0 ? 0 : 1);
            if (i % 2 == 1) who.addProperty("role_name", "林夏");
            line.add("role", who);
            lines.add(line);
        }
        // The info JSON names the book, sets type 3 and points the cover at a file on the fake
        // server; the MyBook returned carries the cover that SaveBookTest compares with.
        return Backend.await(api.saveBook("{\"book_name\":\"" + name + "\",\"description\":\"简介\",\"book_type\":3,\"book_cover\":\"" + Backend.SERVER.baseUrl() + "files/cover-3.png\"}",
                lines.toString(), "[" + role.getRole_id() + "]"));
    }

    /** The book's page, opened from my works as the My tab does, its chapters loaded. */
    public static ActivityController<BookDetailActivity> openBookPage(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the guard before calling AppUtils.toMyBookList directly, since no tap() runs
        // first to do it.
        Backend.unguard();
        AppUtils.toMyBookList(main);
        MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class, next(main, MyBookListActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.my_book_list);
        Backend.waitFor(() -> ((MyBookListAdapter) rv.getAdapter()).getData().size() > 0);
        List<MyBook> books = ((MyBookListAdapter) rv.getAdapter()).getData();
        int row = 0;
        while (!books.get(row).getBook_name().equals(name)) row++;
        final int position = row + 1; // after the header
        // Scrolling lets the RecyclerView bind the row, and the poll then waits until its holder
        // exists.
        rv.scrollToPosition(position);
        Backend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
        Intent page = next(list, BookDetailActivity.class);
        ActivityController<BookDetailActivity> detail =
                Robolectric.buildActivity(BookDetailActivity.class, page).setup();
        RecyclerView chapters = detail.get().findViewById(R.id.rv_chapter_list);
        // Returns only once the chapter list holds more than one item, so callers act on a loaded
        // page.
        Backend.waitFor(() -> chapters.getAdapter().getItemCount() > 1);
        return detail;
    }

    /** A small PNG in a file, as a gallery or camera would hand back. */
    public static File png(String name, int color) {
        try {
            // A 64 by 48 bitmap filled with one colour and written as a PNG at quality 100 into
            // the app's cache dir; a file with the same name is overwritten.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void grantPictures(Activity activity) {
        // Granted on the application's shadow, so they hold for every activity of the app, not
        // only the one passed in.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
