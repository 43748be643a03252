/*
 * Encodes text as a QR matrix with zxing and copies it pixel by pixel into an ARGB bitmap.
 */
package com.brinotia.inextricable.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps (zxing).
 */
public class QrCodeUtil {

    /**
     * @return a black-on-white QR code of the text, at least width by height pixels; null if the
     * text cannot be encoded
     */
    public static Bitmap encode(String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 keeps Chinese text intact. A margin of 1 module leaves only a thin quiet border
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // The bitmap takes the matrix's own size, which can be larger than the size asked for.
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) sits at y * w + x, the layout createBitmap expects
                // with a stride of w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
