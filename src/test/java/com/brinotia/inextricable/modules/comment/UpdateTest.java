/*
 * Exercises the app-update check against the Backend test server, both from the settings screen
 * and from the main screen's own check on start. The update dialog is an UpdateFragment tagged
 * "update", and the dialog helper returns it only while it is added. This lets the tests wait for
 * it to appear and to go away. The server's update code and enforce flag are changed for a test
 * and restored in finally blocks, so later tests see the published values.
 */
package com.brinotia.inextricable.modules.comment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.UpdateInfo;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.my.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.brinotia.inextricable.modules.my.AccountScreens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The update check, from settings and on the main screen; download and hand-over to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        Backend.reset();
        // The download writes to external storage, so both storage permissions are granted up
        // front to keep a permission prompt from stopping the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static UpdateFragment dialog(android.support.v4.app.FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("update");
        // Returns null both before the fragment is shown and after it is removed, so a single
        // helper covers showing and dismissal.
        return f instanceof UpdateFragment && f.isAdded() ? (UpdateFragment) f : null;
    }

    @Test
    public void anUpdateIsFoundDownloadedAndHandedToTheInstaller() throws Exception {
        // Reads the latest update straight from the API so the dialog text and the downloaded file
        // can be compared with it.
        UpdateInfo latest = Backend.await(ApiWrapper.getInstance().checkUpdate());
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.check_update).performClick();
        Backend.waitFor(() -> dialog(settings) != null);
        View view = dialog(settings).getView();
        assertEquals(latest.getDes(), ((TextView) view.findViewById(R.id.tv_des)).getText().toString());

        view.findViewById(R.id.btn_ok).performClick();
        // Starting the installer comes only after the download ends, so the test waits for an
        // activity to be started.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's file provider authority, not
        // as a raw file path.
        assertEquals("com.brinotia.inextricable.file", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/youdu.apk"));
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "youdu.apk");
        // The saved package contains the latest version code, which ties the file to the update
        // the server offered.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("stand-in update package " + latest.getCode()));
        Backend.waitFor(() -> dialog(settings) == null);
        // The view reference kept from before the dismissal still shows the final progress of
        // 100%.
        assertEquals("100%", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void aRequiredUpdateStaysAfterCancel() {
        // Marks the server's update as required. The finally block puts the flag back even if an
        // assertion fails.
        Backend.SERVER.setUpdateEnforce(true);
        try {
            SettingActivity settings = openSettings();
            settings.findViewById(R.id.check_update).performClick();
            Backend.waitFor(() -> dialog(settings) != null);
            dialog(settings).getView().findViewById(R.id.btn_cancel).performClick();
            idle();
            // Cancel does not dismiss a required update, and its OK button stays usable.
            assertNotNull(dialog(settings));
            assertTrue(dialog(settings).getView().findViewById(R.id.btn_ok).isEnabled());
        } finally {
            Backend.SERVER.setUpdateEnforce(false);
        }
    }

    @Test
    public void anUpToDateAppSaysSoInSettingsAndNothingOnTheMainScreen() {
        int published = Backend.await(ApiWrapper.getInstance().checkUpdate()).getCode();
        // The published code is saved first so it can be restored. With the code set to 84, both
        // checks below must report that no update is needed.
        Backend.SERVER.setUpdateCode(84);
        try {
            SettingActivity settings = openSettings();
            settings.findViewById(R.id.check_update).performClick();
            Backend.waitFor(() -> "已是最新版本^_^".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(dialog(settings));

            // Clears toasts so that any toast from the main screen's check would show up here.
            ShadowToast.reset();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Backend.code(ApiWrapper.getInstance().checkUpdate()); // after the main screen's own check
            idle();
            // An up-to-date result on the main screen shows neither a toast nor the dialog.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(dialog(main));
        } finally {
            Backend.SERVER.setUpdateCode(published);
        }
    }
}
