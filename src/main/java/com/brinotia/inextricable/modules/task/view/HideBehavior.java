/*
 * Slides a RelativeLayout child sideways inside a CoordinatorLayout as nested content scrolls
 * vertically. It depends on a ViewPager sibling, and each dependency check recomputes the farthest
 * left offset as the visible margin plus the child's width. The vertical distance the scrolling
 * view consumes moves the child within [-maxOffset, 0], and the resulting X is kept so later
 * layout passes put the child back where scrolling left it. Every nested scroll is accepted,
 * whatever its axis.
 */
package com.brinotia.inextricable.modules.task.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * <strong>描述：</strong>随嵌套滚动横向移动的 Behavior<br>
 */

public class HideBehavior extends CoordinatorLayout.Behavior {

    //维护view变化的状态
    boolean offsetChanged = false;

    //设置view全部展示出来的Margin
    private float visibleX = 20;
    /**
     * Positive distance bounding currentOffset from below; set in checkDependency. While it is 0
     * the clamp in scrollBy holds currentOffset at 0, so the child cannot move.
     */
    private int maxOffset;

    //当前横向偏移量
    int currentOffset = 0;
    //最近一次滚动后的X坐标，-1表示尚未记录
    private float savedX = -1;


    /**
     * Every override casts the child to RelativeLayout, so attaching this behavior to any other
     * view type throws ClassCastException.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return checkDependency(parent, (RelativeLayout) child, dependency);
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return syncDependentPosition(parent, (RelativeLayout) child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return restoreLayout(parent, (RelativeLayout) child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, (RelativeLayout) child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child, @NonNull View directTargetChild, @NonNull View target,
                                       int nestedScrollAxes, int type) {
        return acceptNestedScroll(coordinatorLayout, (RelativeLayout) child, directTargetChild, target,
                nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull View child, @NonNull View target, int type) {
        finishNestedScroll(coordinatorLayout, (RelativeLayout) child, target, type);
    }


    /**
     * The (Context, AttributeSet) constructor is the one CoordinatorLayout uses when a behavior is
     * named in layout XML.
     */
    public HideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean checkDependency(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // visibleX starts at 20, so the child's own X is only taken when the margin is 0 or less.
        if (visibleX <= 0) {
            visibleX = child.getX();
        }
        // Example: visibleX 20 and a child 300 px wide give maxOffset 320, enough to push the
        // child fully off the left edge past its margin.
        maxOffset = (int) (visibleX + child.getWidth());
        //依赖于ViewPager
        return dependency instanceof ViewPager;
    }


    /**
     * savedX stays -1 until scrollBy has moved the child once. Until then the base layout runs.
     * Afterwards the child is put back at its scrolled X, and returning true tells the parent not
     * to lay it out itself.
     */
    public boolean restoreLayout(CoordinatorLayout parent, RelativeLayout child, int layoutDirection) {
        if (savedX != -1) {
            child.setX(savedX);
            child.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }


    public boolean syncDependentPosition(CoordinatorLayout parent, RelativeLayout child, View dependency) {

        // Reports the child as changed only when its X differs from visibleX; otherwise the base
        // method decides, and it returns false.
        if (visibleX != child.getX()) {

            child.setX(child.getX());
            child.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }


    public boolean acceptNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                      @NonNull RelativeLayout child, @NonNull View directTargetChild, @NonNull View target,
                                      int nestedScrollAxes, int type) {
        return true;
    }

    public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull RelativeLayout child, @NonNull View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed, int type) {

        // Only dyConsumed is passed on. Horizontal and unconsumed deltas are ignored, so the child
        // moves only by what the scrolling view actually scrolled vertically.
        scrollBy(child, dyConsumed);
    }


    public void finishNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull RelativeLayout child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }


    private void snapToEdge(RelativeLayout child) {
        if ((int) Math.abs(child.getX()) > child.getWidth() / 2) {
            child.setX((-child.getWidth()));
            currentOffset = -child.getWidth();
        } else {
            child.setX(visibleX);
            currentOffset = (int) visibleX;
        }
    }


    /**
     * Example with maxOffset 320: offset 0 and dy 50 give max(-50, -320) = -50, so the child moves
     * 50 px left. A later dy of -80 gives -50 + 80 = 30, clamped to 0, so it moves back 50 px. At
     * either bound the offset stays the same, offsetChanged becomes false and nothing moves. A dy
     * of 0 changes nothing.
     */
    private void scrollBy(RelativeLayout child, int dy) {

        if (dy != 0) {
            int oldOffset = currentOffset;
            currentOffset = Math.min(Math.max(currentOffset - dy, -maxOffset), 0);
            if (oldOffset == currentOffset) {
                offsetChanged = false;
            } else {
                child.offsetLeftAndRight(currentOffset - oldOffset);
                offsetChanged = true;
                // Read after the move so restoreLayout can put the child back at this exact X
                // after a relayout.
                savedX = child.getX();
            }
        }
    }
}
