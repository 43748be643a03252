package com.brinotia.inextricable.utils;

import android.widget.EditText;

/**
 * Checks that a text field is not empty, and can flag it on the form.
 */
public class EditTextUtils {

    /**
     * True when the field holds any text.
     */
    public static boolean isNotNull(EditText editText) {
        // Only the length counts, so a field holding nothing but spaces passes.
        return editText.getText() != null && editText.getText().length() > 0;
    }

    /**
     * Like isNotNull, but an empty field is focused and shows an error.
     */
    public static boolean isNotNullWithError(EditText editText) {
        // The check and the error share one call, so a form can stop at the first empty field with
        // the focus already moved there.
        if (isNotNull(editText)) {
            return true;
        }
        editText.requestFocus();
        editText.setError("内容不能为空");
        return false;
    }
}
