/*
 * Saves a Bitmap to a file as JPEG.
 */
package com.brinotia.inextricable.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures into files.
 */
public class ImageFileUtil {

    /**
     * Writes the bitmap as a JPEG (its folders are made as needed).
     *
     * @return whether the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        // The result of mkdirs is ignored, because an existing folder also returns false. A folder
        // that cannot be made shows up as the IOException below.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the least loss JPEG allows. compress returns false when it cannot
                // write, and the finally closes the stream either way.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
