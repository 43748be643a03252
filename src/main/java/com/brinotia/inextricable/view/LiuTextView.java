package com.brinotia.inextricable.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Adds nothing to AppCompatTextView. The three constructors forward so it can be inflated from
 * XML, with or without a style attribute.
 */
public class LiuTextView extends AppCompatTextView{
    public LiuTextView(Context context) {
        super(context);
    }

    public LiuTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiuTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
