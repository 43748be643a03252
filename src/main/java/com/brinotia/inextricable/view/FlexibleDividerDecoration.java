/*
 * Draws a divider beside each visible RecyclerView item and reserves room for it. getItemOffsets
 * asks the subclass, through setDividerInsets, how much space each item needs. onDraw asks it,
 * through getDividerBounds, where to draw, then paints according to dividerType. Both passes take
 * the orientation from a LinearLayoutManager and treat any other layout manager as vertical. Items
 * without an adapter position get no space and no divider.
 */
package com.brinotia.inextricable.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the Horizontal/VerticalDividerItemDecoration: draws a divider by every item, placed by
 * the subclass (getDividerBounds), which also makes room for it (setDividerInsets). The Builder
 * makes a line of one colour (Builder.color) and thickness (Builder.size); a drawable or paint
 * provider, when one is set, draws instead.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Chooses onDraw's branch; the constructor always starts it at COLOR.
     */
    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    /**
     * Gives the paint for one position, used when dividerType is PAINT.
     */
    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    /**
     * Gives the thickness for one position and orientation; the constructor installs one that
     * returns the builder's size for every position.
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent, int orientation);
    }

    /**
     * Gives the drawable for one position, used when dividerType is DRAWABLE.
     */
    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    protected DividerType dividerType;
    /**
     * True draws the divider over the item's bottom (or right) edge instead of in a gap after it.
     */
    protected boolean positionInsideItem;
    protected PaintProvider paintProvider;
    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;
    /**
     * One paint shared by every item; its stroke width is set again before each line is drawn.
     */
    private final Paint colorPaint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        dividerType = DividerType.COLOR;
        colorPaint.setColor(builder.color);
        // Copied into a final local so the anonymous provider can return it.
        final int size = builder.size;
        sizeProvider = new SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent, int orientation) {
                return size;
            }
        };
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int orientation = getOrientation(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child that is being removed or is not yet bound has no position; the providers are
            // never called with NO_POSITION.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child, orientation);
            switch (dividerType) {
                case DRAWABLE:
                    // Bounds are set before every draw, since one drawable may serve several
                    // positions.
                    Drawable drawable = drawableProvider.dividerDrawable(position, parent);
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                    break;
                case PAINT:
                    // Draws from the bounds' top-left to bottom-right corner with the provider's
                    // paint as it is, stroke width included.
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom,
                            paintProvider.dividerPaint(position, parent));
                    break;
                case COLOR:
                    // For a line the bounds are the centre of the stroke.
                    colorPaint.setStrokeWidth(sizeProvider.dividerSize(position, parent, orientation));
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, colorPaint);
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            // A view without a position takes up no extra space.
            rect.set(0, 0, 0, 0);
            return;
        }
        setDividerInsets(rect, position, parent, getOrientation(parent));
    }

    private int getOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids report their orientation here
        // too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayoutManager.VERTICAL;
    }

    /**
     * Returns the rectangle the divider occupies for this child; for a line, its two corners are
     * the line's end points.
     */
    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child, int orientation);

    /**
     * Fills outRect with the space to leave around the item for its divider.
     */
    protected abstract void setDividerInsets(Rect outRect, int position, RecyclerView parent, int orientation);

    /**
     * T is the concrete builder type, so chained calls keep returning the subclass builder.
     */
    public static class Builder<T extends Builder> {

        protected Resources resources;
        /**
         * An Integer, so a colour that was never set is null and can be told apart from 0, which
         * is a valid colour.
         */
        private Integer color;
        private int size = 1;

        public Builder(Context context) {
            resources = context.getResources();
        }

        /**
         * Colour of the line (a colour value, not a resource id).
         */
        @SuppressWarnings("unchecked")
        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        /**
         * Thickness of the divider in pixels (1 unless set).
         */
        @SuppressWarnings("unchecked")
        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        /**
         * Rejects a builder whose colour was never set; a colour of 0 counts as set.
         */
        protected void checkBuilderParams() {
            if (color == null) {
                throw new IllegalArgumentException("divider color not set");
            }
        }
    }
}
