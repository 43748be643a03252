/*
 * Decodes a scaled-down bitmap from a content Uri in two passes. The first pass reads only the
 * image's dimensions, which pick a power-of-two sample size; the second pass reopens the Uri and
 * decodes the pixels at that size.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes the image behind uri scaled down by the largest power of two that still keeps its
     * longer side at least size pixels (a 4000 px photo and size 480 give 500 px). Returns null
     * when the data is not an image.
     */
    public static Bitmap getThumbnail(Uri uri, Context context, int size) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds only: no pixels are allocated, and outWidth and outHeight receive the size.
        bounds.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(input, null, bounds);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        int originalSize = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        // A 300 px image with size 480 never enters the loop, because 300 / 2 = 150 is below 480,
        // so it is decoded at full size.
        while (originalSize / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // Reopened because the bounds pass has already consumed the first stream.
        input = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }
}
