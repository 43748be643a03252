/*
 * A ViewPager that, once enabled, turns vertical swipes into page changes. It hands the pager
 * copies of touch events with their axes swapped. The constructor disables scrolling. Until
 * setCanScroll(true) is called, touch, intercept and drag events are all declined, so the pager
 * neither intercepts touches from its children nor consumes touches itself.
 */
package com.brinotia.inextricable.modules.read.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

public class DetailViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(false);
    }

    /**
     * Maps each axis onto the other, scaled by the view's size. In a 1080 by 1920 view, a touch at
     * (108, 1536) becomes x = 1536/1920 × 1080 = 864 and y = 108/1080 × 1920 = 192.
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // MotionEvent.obtain makes a copy, so setLocation moves only the copy handed to the pager
        // and not the event the framework keeps dispatching.
        return !isCanScroll ? false : super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return !isCanScroll ? false : super.onDragEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isCanScroll ? false : super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }
}
