/*
 * Extends PopupWindow without adding behaviour; its only constructor passes the context straight
 * to PopupWindow.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup window for a role's bubble label; RoleListView only holds one (its leftTopWindow).
 */
public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
    }
}
