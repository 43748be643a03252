/*
 * Draws grid dividers for a RecyclerView that uses a GridLayoutManager, taking the drawable from
 * the theme's list divider attribute. getItemOffsets reserves room to the right of and below each
 * item, and leaves one of these out for items whose position ends a span line. onDraw then walks
 * the visible children and paints the dividers into that room. It leaves out the divider after the
 * last item of a span line and the divider beyond the last, possibly partial, line. Both methods
 * cast the layout manager to GridLayoutManager, so they need that manager to be set.
 */
package com.brinotia.inextricable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置 RecycleView GridLayoutManager 分隔线
 */
public class MDGridRvDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Single attribute, so the drawable is read at index 0 of the styled array.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public MDGridRvDividerDecoration(Context context) {
        // The drawable comes from the context's theme, so the same divider is used for both
        // directions: its intrinsic width for vertical lines and its intrinsic height for
        // horizontal ones.
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        // Size of the final line of visible children. For 7 children in 3 columns, 7 % 3 = 1, so
        // only index 6 counts as the last line. For 6 children it is 3, not 0, so indices 3 to 5
        // count.
        int lastRowCount = childCount % columns == 0 ? columns : childCount % columns;
        for (int i = 0; i < childCount; i++) {
            boolean drawVertical, drawHorizontal;
            // In vertical orientation a span line is a row. The last column gets no vertical
            // divider, and the last row gets no horizontal one. In horizontal orientation the
            // roles are swapped.
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVertical = (i + 1) % columns == 0 ? false : true;
                drawHorizontal = i >= childCount - lastRowCount ? false : true;
            } else {
                drawHorizontal = (i + 1) % columns == 0 ? false : true;
                drawVertical = i >= childCount - lastRowCount ? false : true;
            }
            if (drawHorizontal) {
                drawHorizontalDivider(c, parent, i);
            }
            if (drawVertical) {
                drawVerticalDivider(c, parent, i);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        // Uses the adapter layout position, whereas onDraw uses the index among visible children.
        int index = parent.getChildLayoutPosition(view);
        // With 3 columns, index 2 gives (2 + 1) % 3 == 0, so the item ends its line and gets only
        // the offset that does not face a neighbour in that line.
        if (orientation == LinearLayoutManager.VERTICAL && (index + 1) % columns == 0) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (orientation == LinearLayoutManager.HORIZONTAL && (index + 1) % columns == 0) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView parent, int i) {
        View childView = parent.getChildAt(i);
        RecyclerView.LayoutParams childViewParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        int top = childView.getTop() - childViewParams.topMargin;
        // Extends down by the divider height so the vertical line also fills the corner where it
        // meets the horizontal divider below.
        int bottom = childView.getBottom() + childViewParams.bottomMargin + divider.getIntrinsicHeight();
        int left = childView.getRight() + childViewParams.rightMargin;
        int right = left + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }


    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent, int i) {
        View childView = parent.getChildAt(i);
        RecyclerView.LayoutParams childViewParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        int top = childView.getBottom() + childViewParams.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();
        int left = childView.getLeft() - childViewParams.leftMargin;
        // Extends right by the divider width to cover the same corner from the horizontal side.
        int right = childView.getRight() + childViewParams.rightMargin + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
}
