/*
 * Finds the title-bar views of an activity once, in the constructor, and from then on sets their
 * title, colours, images and click listeners. The constructor must run after the activity's
 * content view is set, because every view is looked up by id. Every id except status_bar_layout
 * must be present, since the constructor and the setters use those views without a null check. The
 * back click reads backListener each time it fires, so a listener set at any point takes effect on
 * the next click.
 */
package com.brinotia.inextricable.base;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.inextricable.R;

/**
 * Drives the title bar of a screen: the views of layout_toolbar (or a layout that declares the
 * same ids itself). The two menu images stay hidden until an image is set on them.
 */
public class ToolBarManager {

    private final Activity activity;
    private final Toolbar toolbar;
    private final View statusBarLayout;
    private final TextView titleView;
    private final ImageButton backButton;
    private final ImageButton imgBtn;
    private final ImageView imgMore;

    /**
     * Null until setBackListener is called; passing null again brings back the default of calling
     * the activity's onBackPressed().
     */
    private IToolbarListener.OnBackPressedListener backListener;

    public ToolBarManager(Activity activity) {
        this.activity = activity;
        toolbar = activity.findViewById(R.id.toolbar);
        // May be null when the layout has no status-bar space; setToolbarBackground checks for
        // that.
        statusBarLayout = activity.findViewById(R.id.status_bar_layout);
        titleView = activity.findViewById(R.id.toolbar_title);
        backButton = activity.findViewById(R.id.toolbar_btn_back);
        imgBtn = activity.findViewById(R.id.toolbar_btn_menu);
        imgMore = activity.findViewById(R.id.toolbar_img_menu);

        // Without a listener the back button goes through the screen's onBackPressed(), which
        // finishes it unless the screen overrides it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackPressed(v);
                } else {
                    ToolBarManager.this.activity.onBackPressed();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * color is a colour value (ARGB), not a resource id, unlike the argument of
     * setToolbarBackground.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Colours the bar, and the status bar space above it when the layout has one.
     */
    public void setToolbarBackground(int colorRes) {
        // colorRes is a resource id (a colour or a drawable), passed to setBackgroundResource
        // rather than used as a colour value.
        toolbar.setBackgroundResource(colorRes);
        if (statusBarLayout != null) {
            statusBarLayout.setBackgroundResource(colorRes);
        }
    }

    /**
     * Changes only the icon; the click handling installed by the constructor stays as it is.
     */
    public void setBackRes(int resId) {
        backButton.setImageResource(resId);
    }

    public void setBackListener(IToolbarListener.OnBackPressedListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Shows the image toolbar_img_menu with this image.
     */
    public void setMoreMenu(int resId) {
        imgMore.setImageResource(resId);
        imgMore.setVisibility(View.VISIBLE);
    }

    /**
     * Each call installs a new handler that replaces the last one; listener is called without a
     * null check, so it must not be null.
     */
    public void setImageMoreListener(final IToolbarListener.OnImageMorePressedListener listener) {
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageMorePressed(v);
            }
        });
    }

    /**
     * Shows the image button toolbar_btn_menu with this image.
     */
    public void setImgBtnRes(int resId) {
        imgBtn.setImageResource(resId);
        imgBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Works the same way as setImageMoreListener: a later call replaces the handler, and listener
     * must not be null.
     */
    public void setImgBtnListener(final IToolbarListener.OnImgBtnPressedListener listener) {
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImgBtnPressed(v);
            }
        });
    }

    /**
     * Gives the caller the bar itself, for changes these setters do not cover.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }
}
