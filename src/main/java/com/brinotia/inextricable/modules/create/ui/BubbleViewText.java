/*
 * A text view drawn as a speech bubble: a white rounded rectangle with a black outline and a
 * downward triangular tail centred under it, with the text painted on top. The constructor
 * reserves the tail's height in the bottom padding and makes the background transparent so only
 * the drawn shape shows. onDraw must set arrowY from the current height before the tail path is
 * built.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public class BubbleViewText extends AppCompatTextView {

    /**
     * All sizes here are raw pixels, not dp.
     */
    private int tailHeight = 15;
    private int arrowY;
    private int tailHalfWidth = 10;


    public BubbleViewText(Context context) {
        super(context);
            // The bottom padding is 15 + 3 = 18 px, which keeps the text inside the rectangle and
            // clear of the tail.
            super.setPadding(10, 3, 10, tailHeight + 3);
            super.setBackgroundColor(Color.TRANSPARENT);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        // Example: a height of 60 gives arrowY 45, exactly where the rectangle ends.
        arrowY = getHeight() - tailHeight;

        // Fill comes before stroke so the outline lies on top. The paths and paints are built anew
        // on every draw.
        canvas.drawPath(getPath(), getPaintFill());
        canvas.drawPath(getPath(), getPaintStroke());

        canvas.drawPath(buildTail(), getPaintFill());
        canvas.drawPath(buildTail(), getPaintStroke());

        // Called last so the text is drawn over the bubble.
        super.onDraw(canvas);
    }

    private Path getPath() {
        Path path = new Path();

        // The rectangle stops tailHeight above the bottom, leaving that strip for the tail.
        RectF rect = new RectF(0, 0, getWidth(), getHeight() - tailHeight);

        path.addRoundRect(rect, 5, 5, Path.Direction.CW);

        return path;
    }

    // Triangular tail pointing down from the middle of the bubble's bottom edge
    private Path buildTail() {

        Path path = new Path();

        // The tail starts 1 px above the rectangle's edge so its fill covers the outline where
        // they join. For width 100 and arrowY 45 the points are (40,44), (50,60) and (60,44),
        // using integer halving.
        path.moveTo((getWidth() / 2) - tailHalfWidth,arrowY-1);
        path.lineTo(getWidth() / 2, arrowY + tailHeight);
        path.lineTo((getWidth() / 2) + tailHalfWidth, arrowY - 1);

        return path;
    }

    private Paint getPaintFill() {
        Paint mPaint = new Paint();
        // Each paint it makes also switches the view to a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        return mPaint;
    }

    private Paint getPaintStroke() {
        Paint mPaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);

        return mPaint;
    }
}
