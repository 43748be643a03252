/*
 * A RadioButton used as a role chip, whose setBackground redraws bitmap backgrounds as circles. A
 * BitmapDrawable's bitmap is wrapped in a CircleDrawable built with this view's resources. Any
 * other drawable, including null, is passed through unchanged.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.brinotia.inextricable.view.CircleDrawable;

/**
 * 角色样式
 */
@SuppressLint("AppCompatCustomView")
public class RoleView extends RadioButton {
    private String imgUrl;
    private String name;
    private Status status;

    public RoleView(Context context) {
        this(context, null);
    }

    public RoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * A BitmapDrawable is redrawn as a circle. Any other background (a colour, a state or ripple
     * drawable from a style, or null) is set as it is.
     */
    @Override
    public void setBackground(Drawable background) {
        if (!(background instanceof BitmapDrawable)) {
            super.setBackground(background);
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
        Bitmap bitmap = bitmapDrawable.getBitmap();

        // A new CircleDrawable is built on each call, from the bitmap that getBitmap returns.
        CircleDrawable circleDrawable = new CircleDrawable(getResources(), bitmap);
        super.setBackground(circleDrawable);
    }

    enum Status {
        NONE, NOR, EDIT;
    }

}
