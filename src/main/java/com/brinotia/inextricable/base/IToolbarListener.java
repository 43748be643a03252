/*
 * Groups the three callback types that ToolBarManager accepts, one per clickable view of the title
 * bar, each handed the clicked View. Only the back button has a fallback, and ToolBarManager puts
 * a click handler on the two menu views only once one of these listeners is passed.
 */
package com.brinotia.inextricable.base;

import android.view.View;

/**
 * Click listeners for the buttons of the title bar that ToolBarManager drives.
 */
public interface IToolbarListener {

    /**
     * The back button (toolbar_btn_back). Set, it replaces the default, which is the screen's own
     * onBackPressed().
     */
    interface OnBackPressedListener {
        void onBackPressed(View v);
    }

    /**
     * The image button at the right end (toolbar_btn_menu).
     */
    interface OnImgBtnPressedListener {
        void onImgBtnPressed(View view);
    }

    /**
     * The image left of it (toolbar_img_menu).
     */
    interface OnImageMorePressedListener {
        void onImageMorePressed(View view);
    }
}
