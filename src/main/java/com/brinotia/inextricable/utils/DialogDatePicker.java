/*
 * Wraps the system date picker so callers work with months 1 to 12 while the platform keeps its
 * 0-based months.
 */
package com.brinotia.inextricable.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * The system date picker dialog with months counted 1 to 12, both in the start date given to the
 * constructor and in what OnDateSetListener receives (1995, 1, 1 is the first of January).
 * A theme of 0 takes the default dialog theme.
 */
public class DialogDatePicker extends DatePickerDialog {

    public DialogDatePicker(Context context, int theme, final OnDateSetListener listener,
                            int year, int month, int day) {
        super(context, theme, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // Platform months start at 0, so March comes in as 2 and leaves as 3. A null
                    // listener simply drops the choice.
                    listener.onDateSet(view, year, month + 1, dayOfMonth);
                }
            }
        }, year, month - 1, day);
    }
}
