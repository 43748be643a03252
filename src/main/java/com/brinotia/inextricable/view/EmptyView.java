package com.brinotia.inextricable.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.inextricable.R;

/**
 * Empty-state panel built from R.layout.empty_view. Its text and image are set through the setters
 * below.
 */
public class EmptyView extends FrameLayout {

    private LinearLayout emptyView;

    private TextView des;

    private ImageView imageView;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the layout root to be a LinearLayout. With no root given, the root's
        // XML layout params are dropped.
        emptyView = (LinearLayout) inflate(context, R.layout.empty_view, null);
        addView(emptyView);
        initView();
    }

    private void initView() {
        des = findViewById(R.id.empty_text);
        imageView = findViewById(R.id.empty_img);
    }


    public void setDes(String text) {
        // Skipped quietly if the layout has no empty_text.
        if (des != null) {
            des.setText(text);
        }
    }


    public void setEmptyImage(int res) {
        if (imageView != null) {
            imageView.setImageResource(res);
        }
    }

}
