/*
 * Draws a speech bubble: a white rectangle inset 5 dp from the left, top and right edges, with a
 * small tail pointing down from the middle of its bottom edge, a grey drop shadow, and the current
 * text centred on it. Each onDraw builds a new Path and new Paint objects from the current width
 * and height, so the shape follows any size change without stored state. setText only stores the
 * string, so new text shows on the next redraw.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brinotia.inextricable.utils.ViewUtil;

/**
 * 气泡样式
 */
public class BubbleView extends View {
    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private String text = "test";

    public BubbleView(Context context) {
        this(context,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getPath(), getPaint());
        // Integer division places the text: for a height of 43 px the baseline is (43 - 3) / 2 =
        // 20 px, and CENTER alignment centres the string on x = width / 2.
        canvas.drawText(getText(), getWidth() / 2, (getHeight()-3) / 2, getTextPaint());
    }

    private Paint getTextPaint() {
        Paint paint = new Paint();
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0.5f);

        paint.setTextSize(ViewUtil.sp2px(10));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Traced from the tail tip (w/2, h-2dp): to the tail's left base (w/2-5dp, h-8dp), the
     * bottom-left, top-left, top-right and bottom-right corners inset 5 dp, the tail's right base
     * (w/2+5dp, h-8dp), then close back to the tip. The tail is therefore 10 dp wide and 6 dp
     * tall.
     */
    private Path getPath() {
        Path path = new Path();
        path.moveTo(getWidth() / 2, getHeight() - ViewUtil.dpToPx(2));
        path.lineTo(getWidth() / 2 - ViewUtil.dpToPx(5), getHeight() - ViewUtil.dpToPx(8));

        path.lineTo(ViewUtil.dpToPx(5), getHeight() - ViewUtil.dpToPx(8));
        path.lineTo(ViewUtil.dpToPx(5), ViewUtil.dpToPx(5));
        path.lineTo(getWidth() - ViewUtil.dpToPx(5), ViewUtil.dpToPx(5));
        path.lineTo(getWidth() - ViewUtil.dpToPx(5), getHeight() - ViewUtil.dpToPx(8));

        path.lineTo(getWidth() / 2 + ViewUtil.dpToPx(5), getHeight() - ViewUtil.dpToPx(8));
        path.close();
        return path;
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        //不加这行代码，则阴影无法显示
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        // Shadow blur radius 9 px, offset 3 px right and 5 px down.
        paint.setShadowLayer(9.0f, 3.0f, 5.0f, Color.GRAY);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }

}
