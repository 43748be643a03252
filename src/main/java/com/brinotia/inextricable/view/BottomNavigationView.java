package com.brinotia.inextricable.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;

/**
 * 底部导航栏
 */

public class BottomNavigationView extends FrameLayout {

    private RadioGroup navGroup;

    private RadioButton navHome;

    private RadioButton navFind;

    private ImageView navCreate;

    private RadioButton navNotify;

    private RadioButton navMy;

    private Drawable pointDraw;  //未读小红点的背景

    private NavCheckedChangeListener navCheckedChangeListener;

    /**
     * Values stored under R.id.bottom_nav_tag on a button. VIEW_POINT means its dot is currently
     * added.
     */
    private final static String VIEW_NO_POINT = "#VIEW_NO_POINT#";

    private final static String VIEW_POINT = "#VIEW_POINT#";


    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // Inflated with no root, so its XML layout params are lost and are set again below.
        View view = inflate(getContext(), R.layout.view_bottom_navigation, null);
        pointDraw = getResources().getDrawable(R.drawable.view_notice_point);
        setBackgroundColor(getResources().getColor(R.color.colorPrimaryOlderText));
        addView(view);
        navHome = findViewById(R.id.nav_home);
        navFind = findViewById(R.id.nav_find);
        navCreate = findViewById(R.id.nav_create);
        navNotify = findViewById(R.id.nav_notify);
        navMy = findViewById(R.id.nav_my);
        navGroup = findViewById(R.id.nav_group);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(params);

        navGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The outside listener is told first, then any dot on the newly checked button is
                // removed.
                if (navCheckedChangeListener != null) {
                    navCheckedChangeListener.onCheckedChanged(group, checkedId);
                }
                // Dot views carry the button id as a String in their plain tag (see showPoint).
                // The button's marker is reset so showPoint can add a dot again.
                View viewWithTag = findViewWithTag(checkedId + "");
                View viewById = findViewById(checkedId);
                if (viewWithTag != null) {
                    removeView(viewWithTag);
                    viewById.setTag(R.id.bottom_nav_tag, VIEW_NO_POINT);
                }
            }
        });

        /*设置创建按钮单击事件*/
        navCreate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navCheckedChangeListener != null) {
                    // The create button is not in the group, so its own id is passed as checkedId
                    // and no checked state changes. Listeners must tell nav_create apart from the
                    // radio ids.
                    navCheckedChangeListener.onCheckedChanged(navGroup, v.getId());
                }
            }
        });
    }


    /**
     * 在指定按钮的图标右上角显示未读小红点
     */

    public void showPoint(@IdRes int viewId) {
        // Ids that are not RadioButtons are ignored, nav_create included.
        View view = findViewById(viewId);
        if (!(view instanceof RadioButton)) {
            return;
        }
        RadioButton button = (RadioButton) view;//找到选择的radioButton

        // The marker stops a second dot being stacked on the same button.
        if (isShowing(button)) {//判断是否正在显示
            return;
        }
        // Before the first layout pass these are 0, so the position is worked out from zeros.
        int width = button.getWidth();  //获取到选择的radiobutton 的 宽
        int height = button.getHeight();  //获取到选择的radiobutton 的 高

        int right = width + button.getLeft(); //radiobutton 的右边的值 = 宽+距离左边的值

        // Index 1 is the top compound drawable. A button with no top icon throws here.
        int iconWidth = button.getCompoundDrawables()[1].getIntrinsicWidth();  //取上方图标的宽
        int iconHeiht = button.getCompoundDrawables()[1].getIntrinsicHeight();  //取上方图标的高

        // Right edge of the centred icon. Example: width 200, left 400, icon 48 gives 600 - 76 =
        // 524. getLeft is relative to the button's parent, while the margin applies in this
        // FrameLayout.
        int left = right - ((width - iconWidth) / 2); //右上角原点的位置
        int top = height - iconHeiht;

        View pointView = new View(getContext());
        pointView.setTag(viewId + "");
        pointView.setBackground(pointDraw);
        addView(pointView);
        // A 7dp square dot placed 5dp below the top.
        LayoutParams lp = new LayoutParams(ViewUtil.dpToPx(7), ViewUtil.dpToPx(7));
        lp.setMargins(left, ViewUtil.dpToPx(5), 0, 0);
        pointView.setLayoutParams(lp);
        button.setTag(R.id.bottom_nav_tag, VIEW_POINT);

    }


    /**
     * 判断小红点是否存在
     *
     * @param view
     * @return
     */
    private boolean isShowing(RadioButton view) {
        Object tag = view.getTag(R.id.bottom_nav_tag);
        return tag != null && tag.equals(VIEW_POINT);
    }

    /**
     * 为按钮的上方图标和文字设置选中状态颜色
     *
     * @param radioButton
     */
    public void setButtonSelector(RadioButton radioButton) {
        Drawable top = radioButton.getCompoundDrawables()[1];
        // mutate stops the tint from reaching other drawables loaded from the same resource.
        top = top.mutate();
        radioButton.setCompoundDrawables(null, tintDrawable(top), null, null);
        radioButton.setTextColor(getStateList());

    }

    /***
     * 按选中状态为Drawable着色
     *
     * @param drawable
     * @return
     */
    public Drawable tintDrawable(Drawable drawable) {
        Drawable wrap = DrawableCompat.wrap(drawable);
        //使用Support.v4包中的方法
        DrawableCompat.setTintList(wrap, getStateList());
        return wrap;
    }

    /***
     * 创建一个简单的选择器ColorStateList 并且返回
     *
     * @return
     */
    //未选中、已选中两种状态对应不同的颜色
    public ColorStateList getStateList() {
        int[] colors = new int[]{getResources().getColor(R.color.colorBottomNavNor), getResources().getColor(R.color.colorBottomNavSelected)};
        // A negative attribute matches "not checked". The first matching row wins, and colors line
        // up with the rows by index.
        int[][] stateArray = new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        return new ColorStateList(stateArray, colors);
    }

    /**
     * 获取RadioGroup控件，用于设置对应的颜色或背景等
     *
     * @return
     */
    public RadioGroup getNavGroup() {
        return navGroup;
    }


    /**
     * 设置导航栏切换事件监听
     *
     * @param onCheckedChangeListener
     */

    public void setOnCheckedChangeListener(NavCheckedChangeListener onCheckedChangeListener) {
        this.navCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 底部导航栏状态改变事件监听
     */

    public interface NavCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, @IdRes int checkedId);
    }

}
