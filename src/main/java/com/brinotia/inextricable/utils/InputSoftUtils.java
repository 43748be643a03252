/*
 * Focuses an EditText and asks the input method to show its keyboard, either at once or after a
 * short delay for fields that have only just appeared.
 */
package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the soft keyboard on a field.
 */
public class InputSoftUtils {

    /**
     * Focuses the field and opens the keyboard on it.
     */
    public static void showInputMethodForQuery(Activity activity, EditText editText) {
        editText.requestFocus();
        // getSystemService may return null; the keyboard is then simply not requested.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the keyboard on a field that has just been shown (e.g. in a dialog): it waits until
     * the field's window is laid out.
     */
    public static void openInputMethod(final EditText editText) {
        // Posted through the view, so the request runs on the UI thread after 200 ms. The context
        // is taken from the view inside run, so no Activity is needed.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }
}
