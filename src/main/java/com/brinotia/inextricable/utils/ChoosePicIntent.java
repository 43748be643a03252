/*
 * Builds the two intents of an avatar flow: a camera capture that writes to one fixed file served
 * through FileProvider, then a square crop of a given image. getOpenCamera must run first, because
 * it is what sets the static uri that getImageUri hands back once the camera result arrives. The
 * caller then passes that uri on to getCropAvatarIntent. Every capture reuses the same file name,
 * so a new photo replaces the last one.
 */
package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents for taking a picture and cropping one. The photo file lives in the app's external
 * files (Pictures) and is shared through the FileProvider "com.brinotia.inextricable.file".
 */
public class ChoosePicIntent {

    private static final String AUTHORITY = "com.brinotia.inextricable.file";
    private static final String FILE_NAME = "capture_image.jpg";
    /**
     * The crop returns a square of this size in pixels.
     */
    private static final int OUTPUT_SIZE = 200;

    /**
     * Uri the last camera intent writes to; read with getImageUri once the camera is started.
     */
    private static Uri imageUri;

    /**
     * A camera intent that writes the photo to a file the caller reads back through getImageUri.
     * The result intent itself carries nothing.
     */
    public static Intent getOpenCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder on first use so the camera app has a place to write the
        // file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(dir, FILE_NAME);
        // A content uri, not a file path: the camera app reaches the file only through the
        // provider, under the read and write grants added below.
        imageUri = FileProvider.getUriForFile(activity, AUTHORITY, imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * Null until getOpenCamera has run in this process, because the uri is kept only in the static
     * field.
     */
    public static Uri getImageUri() {
        return imageUri;
    }

    /**
     * A square crop of uri. return-data puts the cropped Bitmap in the result extras under
     * "data".
     */
    public static Intent getCropAvatarIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("return-data", true);
        // The crop app must read the source uri, hence the read grant; with return-data the result
        // comes back in the extras rather than through a uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
