/*
 * Renders a view into a bitmap of its full content height.
 */
package com.brinotia.inextricable.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of views.
 */
public class ViewShotUtil {

    /**
     * Draws the view at its width and the height its content takes now: it is measured and laid
     * out first, so children just shown or hidden are pictured as they are.
     */
    public static Bitmap shot(View view) {
        // Width stays at the current width, while UNSPECIFIED lets the height grow to all the
        // content needs, so a long text is pictured whole. The view must already have a width
        // above 0, because createBitmap rejects 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(),
                view.getTop() + view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
