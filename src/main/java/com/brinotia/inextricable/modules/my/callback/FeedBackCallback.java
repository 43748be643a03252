/*
 * Declares one hook through which a result text reaches a screen.
 */
package com.brinotia.inextricable.modules.my.callback;

/**
 * A screen that can be handed a message to show.
 */
public interface FeedBackCallback {

    void showMessage(String result);
}
