/*
 * Turns a bitmap into a square, circular image with an optional coloured ring, as one step in
 * Glide's loading pipeline. The constructor converts the border width from dp to pixels once.
 * transform draws the centred square of the source through a shader into a pooled bitmap, then
 * strokes the ring on top. updateDiskCacheKey, equals and hashCode all depend on the same two
 * values, so two transforms with equal width and colour share cached results.
 */
package com.brinotia.inextricable.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops a bitmap to a centred circle and rings it with a border. The border width is given in dp.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Fed into both the disk cache key and the hash, so this transformation's cache entries stay
     * apart from those of other transformations.
     */
    private static final String ID = "com.brinotia.inextricable.utils.glide.GlideCircleTransform";

    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
        // Pixels are dp times density: 2 dp at density 3.0 gives a 6 px ring.
        this.borderWidth = borderWidthDp * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side of the largest centred square; outWidth and outHeight are not used, so a
        // 300×200 source always gives a 200×200 result.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The crop is split equally between both sides: a 300×200 source gives x = 50 and y = 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // ARGB_8888 with alpha set, so the corners outside the circle stay transparent instead of
        // taking a reused pool bitmap's old pixels as opaque.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Shifts the shader left and up by the crop offset so the square's centre lines up with
        // the circle's centre; a square source needs no shift.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the whole ring inside the bitmap: size 200 and width 6 give radius 97.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);
        }
        // Detaches the bitmap from the canvas before it is returned to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes: the float width, then the int colour, four bytes each.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (Float.floatToIntBits(borderWidth) + 31 * borderColor);
    }
}
