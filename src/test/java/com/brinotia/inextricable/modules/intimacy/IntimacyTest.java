/*
 * Exercises the intimacy dialog for book 1 and star 1 against the test backend. A raise costs 10
 * coins and adds 5 points. Sharing writes a screenshot that must carry a QR code, and records a
 * WeChat share. Raising is refused with the server's message when coins run short, and stops once
 * intimacy reaches 100%. The show helper builds a fresh host activity and dialog on each call and
 * waits for the star's name, so a reopened dialog reads the values the server holds now.
 */
package com.brinotia.inextricable.modules.intimacy;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The intimacy with a star, raised with gold coins, and shared as a picture with a QR code. */
@RunWith(RobolectricTestRunner.class)
public class IntimacyTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void coinsRaiseTheIntimacy() {
        Login me = Backend.login("13911390021");
        // Credits 20 coins under key 1, the same key balance reads below. One raise at 10 coins
        // leaves 20 - 10 = 10.
        Backend.SERVER.credit(me.getUser().getUid(), 1, 20);
        IntimacyDialog dialog = show();
        assertEquals(me.getUser().getNick_name(), text(dialog, R.id.tv_name_self));
        // A new user starts with zero intimacy for this star.
        assertEquals("0", text(dialog, R.id.tv_intimacy));

        AlertDialog confirm = confirm(dialog);
        assertEquals("确定使用10金币为爱豆提升5点亲密度吗?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a successful raise the dialog dismisses itself, so wait until it is no longer
        // added.
        Backend.waitFor(() -> !dialog.isAdded());

        assertEquals(10, Backend.SERVER.balance(me.getUser().getUid(), 1), 0);
        // A freshly shown dialog reads the server's new value: 0 + 5 = 5.
        assertEquals("5", text(show(), R.id.tv_intimacy));
    }

    @Test
    public void shareIsAPictureWithTheCode() throws Exception {
        Backend.login("13911390022");
        IntimacyDialog dialog = show();
        String beyond = text(dialog, R.id.tv_beyond);
        // Clears the last share first, so getLastShare below reflects only this tap.
        ShareAction.clearLastShare();
        dialog.getView().findViewById(R.id.share_wechat).performClick();

        File shot = new File(Environment.getExternalStorageDirectory() + "/Android/shotView.jpg");
        assertTrue(shot.exists());
        byte[] jpeg = java.nio.file.Files.readAllBytes(shot.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        // getPixels gives ARGB ints, which is what RGBLuminanceSource takes. QRCodeReader throws
        // if it finds no code, which fails the test.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        assertEquals("https://backend-api.readerapp.example/site/index", code);

        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertNotNull(share.getImage().getBitmap());
        assertEquals("我和爱豆的亲密度超过了" + beyond + "的宝宝，快来围观", share.getText());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.share_view).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_qr_code).getVisibility());
    }

    /** Without enough coins the server's reason is shown; at 100% a tap only says so, and spends nothing. */
    @Test
    public void raisingStopsWithoutCoinsAndAtTheTop() {
        Login me = Backend.login("13911390023");
        IntimacyDialog dialog = show();
        // This user has no coins, so confirming must be refused by the server.
        confirm(dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Right after the tap the latest dialog is still the confirmation. The wait ends when a
        // newer dialog appears whose negative button isn't visible, which is the server's message.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertEquals("金币不足，提升一次需要10金币，你还有0金币",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A refusal keeps the intimacy dialog open.
        assertTrue(dialog.isAdded());

        // 210 coins pay for 21 raises. Twenty direct API raises spend 200 and add 20 × 5 = 100
        // points, leaving 10 coins.
        Backend.SERVER.credit(me.getUser().getUid(), 1, 210);
        for (int i = 0; i < 20; i++) {
            Backend.await(ApiWrapper.getInstance().upgradeIntimacy("1", "6"));
        }
        // At 100% the confirmed raise must only show a toast.
        confirm(dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你和爱豆的亲密度已经达到100%了哦~", ShadowToast.getTextOfLatestToast());
        // Once at the top, a further tap on the raise button opens no new dialog, so the latest
        // dialog stays the same object.
        Dialog last = ShadowDialog.getLatestDialog();
        dialog.getView().findViewById(R.id.btn_up_intimacy).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
        // Nothing was spent at the top: 210 - 200 = 10 coins remain.
        assertEquals(10, Backend.SERVER.balance(me.getUser().getUid(), 1), 0);
    }

    /** The dialog for book 1 and its star 1, shown with the arguments it reads, once loaded. */
    private static IntimacyDialog show() {
        // A new host activity on each call, so every dialog is built and loaded from scratch.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("INTENT_KEY_BOOK_ID", "1");
        args.putString("INTENT_KEY_STAR_ID", "1");
        IntimacyDialog dialog = new IntimacyDialog();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "intimacy");
        // The star's name appears only after the server's answer is shown, so this waits for the
        // loaded state and not just the view.
        Backend.waitFor(() -> dialog.getView() != null && "林夏".equals(text(dialog, R.id.tv_name_star)));
        return dialog;
    }

    /** Taps the raise button: the confirmation it asks for. */
    private static AlertDialog confirm(IntimacyDialog dialog) {
        dialog.getView().findViewById(R.id.btn_up_intimacy).performClick();
        // Idling the main looper lets the click's confirmation dialog be shown before the latest
        // dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(IntimacyDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
