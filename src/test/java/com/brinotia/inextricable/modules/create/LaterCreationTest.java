/*
 * Tests the role-delete dialog and the picture chooser against the Backend test server. Roles are
 * created directly through ApiWrapper, and DeleteRoleFragment is shown over the editor with the
 * role id as a string argument. Each delete is detected through a MessageEvent posted on RxBus,
 * which the test collects into a list and waits on by its size. The chooser test counts the
 * server's files before and after a gallery pick.
 */
package com.brinotia.inextricable.modules.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Role;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.event.MessageEvent;
import com.google.gson.JsonElement;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Later version, no route in this one: deleting a role, and the picture chooser screen. */
@RunWith(RobolectricTestRunner.class)
public class LaterCreationTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static boolean roleOnServer(int roleId) {
        for (JsonElement e : Backend.SERVER.state().getAsJsonArray("roles")) {
            if (e.getAsJsonObject().get("role_id").getAsInt() == roleId) return true;
        }
        return false;
    }

    /** Shows the delete dialog of a new role over the editor. */
    private static DeleteRoleFragment deleteNewRole(CreateBookActivity book, String name) {
        // The dialog only needs the id. The role is made on the server, bypassing the role bar.
        Role role = Backend.await(ApiWrapper.getInstance().createRole(name, "2", "", "0"));
        DeleteRoleFragment dialog = new DeleteRoleFragment();
        Bundle args = new Bundle();
        args.putString("role_id", String.valueOf(role.getRole_id()));
        dialog.setArguments(args);
        dialog.show(book.getSupportFragmentManager(), "delete");
        Steps.idle();
        return dialog;
    }

    @Test
    public void roleDeleted() {
        CreateBookActivity book = Steps.openEditor("13900022001");
        List<MessageEvent> events = new ArrayList<>();
        // Every completed delete posts a MessageEvent, so the list size counts the answers
        // received.
        RxBus.getIntanceBus().doSubscribe(MessageEvent.class, events::add, Throwable::printStackTrace);

        DeleteRoleFragment dialog = deleteNewRole(book, "老周");
        Steps.tap(dialog.getView().findViewById(R.id.btn_ok));
        Backend.waitFor(() -> !events.isEmpty());
        Steps.idle();
        assertFalse(roleOnServer(Integer.parseInt(dialog.getArguments().getString("role_id"))));
        // After the answer, the role is gone from the server and the dialog has been removed from
        // the fragment manager.
        assertNull(book.getSupportFragmentManager().findFragmentByTag("delete"));

        // cancelled before the answer comes: the role is deleted all the same, and the answer
        // doesn't throw (what a handler throws goes to RxJavaPlugins, which a crash would be)
        dialog = deleteNewRole(book, "阿梅");
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors routed to RxJavaPlugins instead of letting the default handler report
        // them. The handler is reset to null in finally.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Holding the server lock delays the delete's answer until after cancel has dismissed
            // the dialog.
            synchronized (Backend.SERVER) { // the server answers after the cancel
                Steps.tap(dialog.getView().findViewById(R.id.btn_ok));
                Steps.tap(dialog.getView().findViewById(R.id.btn_cancel));
                Steps.idle();
            }
            // The second event shows that the delayed answer arrived for the dismissed dialog.
            Backend.waitFor(() -> events.size() == 2);
            Steps.idle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list makes a failure print the errors that were caught.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertFalse(roleOnServer(Integer.parseInt(dialog.getArguments().getString("role_id"))));
    }

    @Test
    public void chooserUploadsAPickedPicture() {
        Backend.login("13900022002");
        ChooseImgActivity chooser = Robolectric.buildActivity(ChooseImgActivity.class).setup().get();
        Steps.grantPictures(chooser);
        // Counts the stored files first, so that exactly one new file means the pick was uploaded.
        int files = Backend.SERVER.state().getAsJsonArray("files").size();
        Steps.tap(chooser, R.id.option_select);
        shadowOf(chooser).receiveResult(Steps.startedForResult(chooser, Intent.ACTION_PICK).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Steps.png("pick.png", Color.MAGENTA))));
        Backend.waitFor(() -> Backend.SERVER.state().getAsJsonArray("files").size() == files + 1);
        Steps.tap(chooser, R.id.option_cancel);
        // Cancel finishes the chooser at once.
        assertTrue(chooser.isFinishing());
    }
}
