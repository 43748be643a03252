/*
 * Draws a dimmed overlay across the activity's decor view with a transparent hole around a target
 * view, and places a content view next to that hole. GuideViewBuilder writes the fields directly,
 * and build() installs the click handler; show() then attaches this view to the decor and
 * registers a global-layout listener on the target. On the first layout pass where the target has
 * a non-zero size, onGlobalLayout computes the hole centre and radius and calls layoutContent,
 * which positions the content with gravity and margins. onDraw then repaints the overlay on every
 * draw, and dismiss() detaches the view and clears the cached geometry through reset().
 */
package com.brinotia.inextricable.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.LogUtil;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private View targetView;//目标view
    public int radius;//镂空圆半径，内切取宽度一半，外切取对角线一半
    private Activity activity;
    /**
     * Filled in as a side effect of getTargetViewSize and read by the RECTANGULAR hole in
     * drawOverlay.
     */
    private int halfTargetWidth;
    private int halfTargetHeight;
    /**
     * A value of 0 means no colour was chosen, and drawOverlay falls back to the color_d3222222
     * resource.
     */
    private int bgColor;
    private boolean dismissOnClick;
    private OnGuideClickListener onClickListener;
    /**
     * Together with offsetY, shifts the content away from the position its direction would
     * otherwise give it.
     */
    private int offsetY;
    private int offsetX;
    private View contentView;

    /**
     * Top margin used for the BOTTOM direction, first set to the target's bottom edge in
     * onGlobalLayout. Drawing a RECTANGULAR or ELLIPSE hole overwrites it, which only affects a
     * later layoutContent call.
     */
    private int contentY;
    /**
     * When radius is still 0 at layout time, true selects the inner radius (half the width plus 6)
     * and false selects the outer one (half the diagonal).
     */
    private boolean inCircle;
    private GuideDirection direction;
    private GuideShape shape;
    private Paint clearPaint, overlayPaint;
    private Canvas overlayCanvas;
    private Bitmap overlayBitmap;
    private PorterDuffXfermode xfermode;
    /**
     * Becomes true once the target reports a non-zero size; until then nothing is drawn and the
     * size helpers return -1.
     */
    private boolean targetMeasured;
    /**
     * Starts true and becomes false once show() runs. From then on setContentView calls reset()
     * and listens for layout again, so the cached geometry is rebuilt on the next layout pass.
     */
    private boolean shown = true;

    /**
     * center is the hole centre in window coordinates; location is the target's top-left from
     * getLocationInWindow, filled only when the centre is computed here rather than supplied
     * through withCenter.
     */
    private int[] center, location;

    /**
     * Protected, so GuideViewBuilder is the way to create one.
     */
    protected GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Clearing targetMeasured, center and radius makes the next onGlobalLayout recompute them from
     * the target; offsets and a radius that was supplied up front are zeroed as well.
     */
    public void reset() {
        offsetX = offsetY = radius = 0;
        clearPaint = overlayPaint = null;
        targetMeasured = false;
        center = null;
        xfermode = null;
        overlayBitmap = null;
        overlayCanvas = null;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setDirection(GuideDirection direction) {
        this.direction = direction;
    }

    public void setShape(GuideShape shape) {
        this.shape = shape;
    }

    public void setIsInCricle(boolean isInCircle) {
        this.inCircle = isInCircle;
    }

    /**
     * Before show() this only stores the view. After show(), a measured target gets the layout
     * listener again and a layout request, and reset() then clears the geometry so that pass
     * recomputes it.
     */
    public void setContentView(View contentView, View arrowView) {
        this.contentView = contentView;
        if (!shown) {
            if (targetMeasured) {
                targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                requestLayout();
            }
            reset();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int[] getCenter() {
        return center;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    /**
     * Does nothing while contentView is null; otherwise unregisters the layout listener with the
     * API-level-appropriate method, detaches from the decor and clears the cached state.
     */
    public void dismiss() {
        if (contentView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            removeAllViews();
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(this);
            reset();
        }
    }

    /**
     * Removing the view before adding it lets show() be called again without adding a view that
     * already has a parent.
     */
    public void show() {
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        setBackgroundResource(R.color.transparent);
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(this);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(this);
        shown = false;
    }

    /**
     * The default params place the content 10 px below the hole; a set direction replaces them
     * with gravity plus margins around the hole's bounding square.
     */
    private void layoutContent() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, center[1] + radius + 10, 0, 0);
        if (contentView != null) {
            if (direction != null) {
                final int guideViewWidth = getWidth();
                final int guideViewHeight = getHeight();
                final int targetViewLeft = center[0] - radius;
                final int targetViewRight = center[0] + radius;
                final int targetViewTop = center[1] - radius;
                final int targetViewBottom = center[1] + radius;

                // Example for RIGHT with centre (200,300), radius 50 and zero offsets: the left
                // margin is 250 and the top margin is 250, so the content starts at the hole's
                // right edge, level with its top. For LEFT with a width of 1080, the gravity is
                // RIGHT and the right margin is 1080-150 = 930, which puts the content's right
                // edge at x=150.
                switch (direction) {
                    //内容在目标左侧
                    case LEFT:
                        setGravity(Gravity.RIGHT);
                        params.setMargins(
                                offsetX - (guideViewWidth - targetViewLeft),
                                targetViewTop + offsetY,
                                guideViewWidth - targetViewLeft - offsetX,
                                -targetViewTop - offsetY
                        );
                        break;
                    //内容在目标下方
                    case BOTTOM:
                        setGravity(Gravity.CENTER_HORIZONTAL);
                        params.setMargins(
                                offsetX,
                                contentY,
                                -offsetX,
                                -targetViewBottom - offsetY
                        );
                        break;
                    //内容在目标上方
                    case TOP:
                        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        params.setMargins(
                                offsetX,
                                offsetY - (guideViewHeight - targetViewTop),
                                -offsetX,
                                (guideViewHeight - targetViewTop) - offsetY
                        );
                        break;
                    //内容在目标右侧
                    case RIGHT:
                        params.setMargins(
                                offsetX + targetViewRight,
                                targetViewTop + offsetY,
                                -targetViewRight - offsetX,
                                -targetViewTop - offsetY
                        );
                        break;
                    //内容在目标左上
                    case LEFT_TOP:
                        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        params.setMargins(
                                offsetX - (guideViewWidth - targetViewLeft),
                                offsetY - (guideViewHeight - targetViewTop),
                                guideViewWidth - targetViewLeft - offsetX,
                                guideViewHeight - targetViewTop - offsetY
                        );
                        break;
                    //内容在目标左下
                    case LEFT_BOTTOM:
                        setGravity(Gravity.RIGHT);
                        params.setMargins(
                                offsetX - (guideViewWidth - targetViewLeft),
                                targetViewBottom + offsetY,
                                guideViewWidth - targetViewLeft - offsetX,
                                -targetViewBottom - offsetY
                        );
                        break;
                    //内容在目标右上
                    case RIGHT_TOP:
                        setGravity(Gravity.BOTTOM);
                        params.setMargins(
                                offsetX + targetViewRight,
                                offsetY - (guideViewHeight - targetViewTop),
                                -targetViewRight - offsetX,
                                guideViewHeight - targetViewTop - offsetY
                        );
                        break;
                    //内容在目标右下
                    case RIGHT_BOTTOM:
                        params.setMargins(
                                offsetX + targetViewRight,
                                targetViewBottom + offsetY,
                                -targetViewRight - offsetX,
                                -targetViewTop - offsetY
                        );
                        LogUtil.e("guideViewParams",targetViewRight+";"+targetViewBottom+";"+(-targetViewRight)+";"+(-targetViewTop));

                        break;
                }
            } else {
                // With no direction, the content sits at the top-left corner moved only by the
                // offsets.
                params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(offsetX, offsetY, -offsetX, -offsetY);
            }
            // Clearing the children first keeps a repeated layout from adding the content a second
            // time.
            removeAllViews();
            addView(contentView, params);
        }
    }

    /**
     * Returns {-1,-1} until the target is measured; otherwise it returns the width and height and
     * caches their halves.
     */
    private int[] getTargetViewSize() {
        int[] size = {-1, -1};
        if (targetMeasured) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
            halfTargetWidth = size[0] / 2;
            halfTargetHeight = size[1] / 2;
        }
        return size;
    }

    /**
     * Half the diagonal, so the circle encloses the whole target; for example, 100x60 gives
     * sqrt(13600)/2 ≈ 58.
     */
    private int getTargetOutViewRadius() {
        if (targetMeasured) {
            int[] size = getTargetViewSize();
            int width = size[0];
            int height = size[1];
            return (int) (Math.sqrt(width * width + height * height) / 2);
        } else {
            return -1;
        }
    }

    /**
     * Half the width plus 6 px; for example, a width of 100 gives 56.
     */
    private int getTargetInViewRadius() {
        if (targetMeasured) {
            int[] size = getTargetViewSize();
            int width = size[0];
            return width / 2 + 6;
        } else {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetMeasured && targetView != null) {
            drawOverlay(canvas);
        }
    }

    /**
     * Builds a full-size bitmap on each draw, fills it with the overlay colour, then draws the
     * hole shape with SRC_OUT. That makes the overlay transparent where the shape lands, to the
     * extent the overlay is opaque. The result is drawn onto the view's canvas and the bitmap is
     * recycled.
     */
    private void drawOverlay(Canvas canvas) {
        overlayBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
        overlayCanvas = new Canvas(overlayBitmap);
        Paint eraser = new Paint();
        if (bgColor != 0) {
            eraser.setColor(bgColor);
        } else {
            eraser.setColor(getResources().getColor(R.color.color_d3222222));
        }
        overlayCanvas.drawRect(0, 0, overlayCanvas.getWidth(), overlayCanvas.getHeight(), eraser);

        if (clearPaint == null) {
            clearPaint = new Paint();
        }

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        clearPaint.setXfermode(xfermode);
        clearPaint.setAntiAlias(true);

        if (shape != null) {
            RectF oval = new RectF();
            switch (shape) {
                case RECTANGULAR:
                    // Called for its side effect of refreshing halfTargetWidth and
                    // halfTargetHeight. For example, centre (200,300) and a 100x60 target give the
                    // rectangle (146,266)-(254,334), including the 4 px padding.
                    getTargetViewSize();
                    oval.left = center[0] - halfTargetWidth - 4;
                    oval.top = center[1] - halfTargetHeight - 4;
                    oval.right = center[0] + halfTargetWidth + 4;
                    oval.bottom = center[1] + halfTargetHeight + 4;
                    contentY = center[1] + halfTargetHeight;
                    overlayCanvas.drawRoundRect(oval, 4, 4, clearPaint);
                    break;
                case ELLIPSE:
                    // The ellipse has a fixed size of 300x100 px around the centre and does not
                    // depend on the target's size.
                    oval.left = center[0] - 150;
                    oval.top = center[1] - 50;
                    oval.right = center[0] + 150;
                    oval.bottom = center[1] + 50;
                    contentY = center[1] + 50;
                    overlayCanvas.drawOval(oval, clearPaint);
                    break;
                case CIRCULAR:
                    overlayCanvas.drawCircle(center[0], center[1], radius, clearPaint);
                    break;
            }
        } else {
            // Without a shape, the hole is a circle of the current radius.
            overlayCanvas.drawCircle(center[0], center[1], radius, clearPaint);
        }

        canvas.drawBitmap(overlayBitmap, 0, 0, eraser);
        overlayBitmap.recycle();
    }

    /**
     * Only takes effect if called before build(), because installClickListener copies the value
     * into a final local.
     */
    public void setOnClickExit(boolean exit) {
        this.dismissOnClick = exit;
    }

    public void setOnclickListener(OnGuideClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A tap first notifies the callback and then, if requested, dismisses the guide.
     */
    private void installClickListener() {
        final boolean dismiss = dismissOnClick;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onGuideClick();
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns early until the target has a non-zero size; the listener then removes itself, so
     * this work runs once per registration.
     */
    @Override
    public void onGlobalLayout() {
        if (!targetMeasured) {
            if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                targetMeasured = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            } else {
                return;
            }
            // A centre supplied through withCenter or setCenter is kept; otherwise it is the
            // target's window position plus half its size.
            if (center == null) {
                location = new int[2];
                targetView.getLocationInWindow(location);
                center = new int[2];
                center[0] = location[0] + (targetView.getWidth() / 2);
                center[1] = location[1] + (targetView.getHeight() / 2);
            }

            // A radius supplied in advance is kept; only 0 triggers the inner or outer
            // calculation.
            if (radius == 0) {
                if (inCircle) {
                    radius = getTargetInViewRadius();
                } else {
                    radius = getTargetOutViewRadius();
                }
            }

            contentY = center[1] + (targetView.getHeight() / 2);
            layoutContent();
        }
    }

    /**
     * Writes fields directly; finish with build() and then call show() on the result.
     */
    public static class GuideViewBuilder {
        GuideView guideView;

        public GuideViewBuilder(Activity activity) {
            guideView = new GuideView(activity);
        }

        public GuideViewBuilder withTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public GuideViewBuilder withBgColor(int bgColor) {
            guideView.bgColor = bgColor;
            return this;
        }

        public GuideViewBuilder withDirection(GuideDirection direction) {
            guideView.direction = direction;
            return this;
        }

        public GuideViewBuilder withShape(GuideShape shape) {
            guideView.shape = shape;
            return this;
        }

        public GuideViewBuilder withInCircle(boolean inCircle) {
            guideView.inCircle = inCircle;
            return this;
        }

        public GuideViewBuilder withOffset(int offsetX, int offsetY) {
            guideView.offsetX = offsetX;
            guideView.offsetY = offsetY;
            return this;
        }

        public GuideViewBuilder withRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public GuideViewBuilder withContentView(View contentView) {
            guideView.contentView = contentView;
            return this;
        }

        public GuideViewBuilder withCenter(int x, int y) {
            guideView.setCenter(new int[]{x, y});
            return this;
        }

        public GuideView build() {
            guideView.installClickListener();
            return guideView;
        }

        public GuideViewBuilder withDismissOnClick(boolean dismiss) {
            guideView.dismissOnClick = dismiss;
            return this;
        }

        public GuideViewBuilder withOnClickListener(OnGuideClickListener clickListener) {
            guideView.onClickListener = clickListener;
            return this;
        }

    }

    public interface OnGuideClickListener {
        public void onGuideClick();
    }

    public enum GuideShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public enum GuideDirection {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }
}
