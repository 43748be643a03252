/*
 * A runner rather than a check. It launches the splash against the shared server, follows its
 * start intent into MainActivity, and lets three seconds of looper time pass so lists can load. It
 * then prints every shown non-empty text of the screen and writes the decor view to a PNG file.
 */
package com.brinotia.inextricable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.inextricable.modules.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Runs the launcher against the stand-in
 * backend, waits the splash out, prints what the main screen shows and saves target/start.png.
 * Its name matches none of surefire's patterns, so `mvn -B test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Fixing size and density makes the decor view 360 by 640 dp at xhdpi, twice the pixels
        // per dp, so the image is 720 by 1280 px.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        Backend.reset();
        System.out.println("backend: " + Backend.SERVER.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Backend.next(splash);
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waiting through waitFor idles the looper for three seconds instead of only sleeping, so
        // posted results bind before the screen is read.
        long end = System.currentTimeMillis() + 3000;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        View root = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; PNG is lossless, so the quality
        // argument of 100 has no effect.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints depth first in child order and skips hidden subtrees, so tab pages not on screen stay
     * out of the output.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
