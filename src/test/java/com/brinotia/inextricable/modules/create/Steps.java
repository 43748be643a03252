package com.brinotia.inextricable.modules.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brinotia.Backend;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.create.adapter.MyBookListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What a writer does on the creation screens, step by step, for the creation tests. */
final class Steps {
    private Steps() {
    }

    /** A person's next tap comes well after AppUtils' 300 ms double-tap guard. */
    static void later() {
        try {
            java.lang.reflect.Field f = com.brinotia.inextricable.utils.AppUtils.class.getDeclaredField("perTime");
            f.setAccessible(true);
            f.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A person's tap: it comes after the screen has settled (ButterKnife's debounce, AppUtils' guard). */
    static long T0 = System.currentTimeMillis();
    static void tap(View view) {
        System.err.println("TAP " + (System.currentTimeMillis() - T0) + " " + view + " " + new Throwable().getStackTrace()[1]);
        idle();
        later();
        assertTrue(view.performClick());
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Waits for the app to start this screen, passing over the others it started before (camera, gallery). */
    static Intent next(Activity activity, Class<?> screen) {
        final Intent[] found = new Intent[1];
        Backend.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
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
    static ShadowActivity.IntentForResult startedForResult(Activity activity, String classOrAction) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (classOrAction.equals(next.intent.getAction())
                    || next.intent.getComponent() != null && classOrAction.equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + classOrAction);
    }

    /** Whether a shown text view under root reads text. */
    static boolean shows(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown()
                && text.equals(((android.widget.TextView) root).getText().toString())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The newest window (dialog, popup, activity) that holds a view with this id. */
    static View windowView(int id) {
        idle();
        View found = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && root.isAttachedToWindow()) found = v;
        }
        return found;
    }

    /** Taps the avatar, picks the first stock avatar of the first type, names the role and saves it. */
    static Intent saveRoleWithStockAvatar(CreateRoleActivity role, String name) {
        tap(role, R.id.iv_avatar);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.option_sys));
        Backend.waitFor(() -> avatarGrid(role) != null && avatarGrid(role).findViewHolderForAdapterPosition(0) != null);
        tap(avatarGrid(role).findViewHolderForAdapterPosition(0).itemView);
        ((EditText) role.findViewById(R.id.name)).setText(name);
        assertTrue(role.findViewById(R.id.save).isEnabled());
        tap(role, R.id.save);
        Backend.waitFor(role::isFinishing);
        return shadowOf(role).getResultIntent();
    }

    static RecyclerView avatarGrid(FragmentActivity activity) {
        android.support.v4.app.Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (dialog == null || dialog.getView() == null) return null;
        ViewPager pager = dialog.getView().findViewById(R.id.dialog_choose_image_vp);
        if (pager.getAdapter() == null || pager.getChildCount() == 0) return null;
        return pager.getChildAt(0).findViewById(R.id.list);
    }

    /** Taps the role slot, makes the role on the screen it opens, and hands its result back. */
    static void makeRole(CreateBookActivity book, int slot, String name) {
        RecyclerView roles = book.findViewById(R.id.role_list);
        tap(roles.findViewHolderForAdapterPosition(slot).itemView);
        Intent request = startedForResult(book, CreateRoleActivity.class.getName()).intent;
        CreateRoleActivity role = Robolectric.buildActivity(CreateRoleActivity.class, request).setup().get();
        Intent result = saveRoleWithStockAvatar(role, name);
        shadowOf(book).receiveResult(request, shadowOf(role).getResultCode(), result);
        idle();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A book of the logged-in user with one chapter of lines by a narrator and a role, made as the editor saves one. */
    static com.brinotia.data.common.entity.MyBook bookWithAChapter(String name, String... texts) {
        com.brinotia.data.network.ApiWrapper api = com.brinotia.data.network.ApiWrapper.getInstance();
        com.brinotia.data.common.entity.Role role = Backend.await(api.createRole("林夏", "1", "", "0"));
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        for (int i = 0; i < texts.length; i++) {
            com.google.gson.JsonObject line = new com.google.gson.JsonObject();
            line.addProperty("content", texts[i]);
            line.addProperty("content_type", 1);
            line.addProperty("role_id", i % 2 == 0 ? 0 : role.getRole_id());
            com.google.gson.JsonObject who = new com.google.gson.JsonObject();
            who.addProperty("role_id", i % 2 == 0 ? 0 : role.getRole_id());
            who.addProperty("protagonist_type", i % 2 == 0 ? 0 : 1);
            if (i % 2 == 1) who.addProperty("role_name", "林夏");
            line.add("role", who);
            lines.add(line);
        }
        return Backend.await(api.saveBook("{\"book_name\":\"" + name + "\",\"description\":\"简介\",\"book_type\":3,\"book_cover\":\"\"}",
                lines.toString(), "[" + role.getRole_id() + "]"));
    }

    /** The book's page, opened from my works as the My tab does. */
    static com.brinotia.inextricable.modules.book.BookDetailActivity openBookPage(String name) {
        com.brinotia.inextricable.MainActivity main = Robolectric.buildActivity(com.brinotia.inextricable.MainActivity.class).setup().get();
        later();
        com.brinotia.inextricable.utils.AppUtils.toMyBookList(main);
        MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class, next(main, MyBookListActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.my_book_list);
        Backend.waitFor(() -> ((MyBookListAdapter) rv.getAdapter()).getData().size() > 0);
        java.util.List<com.brinotia.data.common.entity.MyBook> books = ((MyBookListAdapter) rv.getAdapter()).getData();
        int row = 0;
        while (!books.get(row).getBook_name().equals(name)) row++;
        final int position = row + 1; // after the header
        rv.scrollToPosition(position);
        Backend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
        Intent page = next(list, com.brinotia.inextricable.modules.book.BookDetailActivity.class);
        com.brinotia.inextricable.modules.book.BookDetailActivity detail =
                Robolectric.buildActivity(com.brinotia.inextricable.modules.book.BookDetailActivity.class, page).setup().get();
        RecyclerView chapters = detail.findViewById(R.id.rv_chapter_list);
        Backend.waitFor(() -> chapters.getAdapter().getItemCount() > 1);
        return detail;
    }

    /** A small PNG in a file, as a gallery or camera would hand back. */
    static File png(String name, int color) {
        try {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void grantPictures(Activity activity) {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
