/*
 * assistActivity attaches a global layout listener to the first child of the activity's content
 * frame. On each layout pass the listener compares the bottom of the visible window area with the
 * last value seen. Only when it changed does it set the child's height and request layout. The
 * listener is never removed and keeps the instance alive, so assistActivity is meant to be called
 * once per activity, after setContentView.
 */
package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a screen shrink above the soft keyboard where adjustResize does not (full-screen or
 * translucent status bar windows): the content view's height follows the visible part of the
 * window.
 */
public class SoftKeyInputHidWidget {

    private final View contentChild;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftKeyInputHidWidget(activity);
    }

    private SoftKeyInputHidWidget(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        // Bottom of the visible part of the window on screen: the keyboard covers what is below.
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = contentChild.getRootView().getHeight();
            // The keyboard counts as shown when the hidden part exceeds a quarter of the root
            // height. With a 1920 px root and a visible bottom of 1100, 820 is over 480, and a
            // child whose top sits at 75 gets 1025 px.
            if (fullHeight - usableHeight > fullHeight / 4) {
                // Keyboard shown: the content ends where the keyboard starts.
                int[] location = new int[2];
                contentChild.getLocationOnScreen(location);
                layoutParams.height = usableHeight - location[1];
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            // The new layout fires the listener again, but the unchanged height then stops a loop.
            contentChild.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
