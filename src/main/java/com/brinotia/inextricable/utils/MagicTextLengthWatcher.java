/*
 * Trims text through the TextWatcher callbacks in their fixed order. onTextChanged records where
 * the edit went in and how long it was, and afterTextChanged uses that to cut the excess.
 */
package com.brinotia.inextricable.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps a field at maxLength characters: text typed or pasted past the cap is cut from what was
 * just inserted, so the text already there stays. Subclasses that override a callback call super.
 */
public class MagicTextLengthWatcher implements TextWatcher {

    private final int maxLength;
    private int editStart;
    private int editCount;

    public MagicTextLengthWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Saved for afterTextChanged, which receives only the final text and not where it changed.
        editStart = start;
        editCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        int overflow = s.length() - maxLength;
        if (overflow > 0) {
            int end = Math.min(editStart + editCount, s.length());
            // Example with maxLength 5: pasting "defg" at 3 into "abc" gives 7 characters, so
            // overflow is 2, end is 7 and start is 5, which leaves "abcde". A paste in the middle
            // loses its own tail the same way.
            int start = Math.max(end - overflow, 0);
            // Removing triggers this watcher again, with the text now at maxLength.
            s.delete(start, end);
        }
    }
}
