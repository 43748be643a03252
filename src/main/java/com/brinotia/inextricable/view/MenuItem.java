/*
 * A compound view: a vertical, centred, clickable LinearLayout that inflates view_menu_item into
 * itself and keeps the icon and label views from it. The three-argument constructor reads the two
 * XML attributes once and applies only those that are present. setImg and setDes can change them
 * later.
 */
package com.brinotia.inextricable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.inextricable.R;

/**
 * A menu cell of the share and reading sheets: an icon above a label. In XML the icon is
 * app:menu_img and the label app:menu_des; in code setImg and setDes change them.
 */
public class MenuItem extends LinearLayout {

    private ImageView img;

    private TextView des;

    public MenuItem(@NonNull Context context) {
        // Chains with no attributes.
        this(context, null);
    }

    public MenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Chains with default style 0.
        this(context, attrs, 0);
    }

    public MenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Inflates with this view as the parent, so the children join this layout; the
        // findViewById calls below depend on it.
        inflate(context, R.layout.view_menu_item, this);
        img = findViewById(R.id.menu_item_img);
        des = findViewById(R.id.menu_item_des);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);
        // 0 is the value for no resource, so an absent attribute leaves the layout's own image.
        int imgRes = a.getResourceId(R.styleable.MenuItem_menu_img, 0);
        if (imgRes != 0) {
            setImg(imgRes);
        }
        String text = a.getString(R.styleable.MenuItem_menu_des);
        // A missing attribute gives null and leaves the layout's own text.
        if (text != null) {
            setDes(text);
        }
        // Returns the TypedArray to the system; it must come after all reads from it.
        a.recycle();
    }

    public void setDes(String text) {
        des.setText(text);
    }

    public void setImg(int resId) {
        img.setImageResource(resId);
    }
}
