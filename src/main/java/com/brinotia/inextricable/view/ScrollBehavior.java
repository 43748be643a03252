package com.brinotia.inextricable.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.brinotia.inextricable.R;

/**
 * Keeps the child's top margin tracking the bottom edge of custom_bar as that bar moves.
 */
public class ScrollBehavior extends CoordinatorLayout.Behavior {

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
         // Only custom_bar drives this child.
         if (dependency.getId() == R.id.custom_bar) {
             return true;

         }
         return false;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        float rawY = dependency.getY();
        //获取layoutparam
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int barHeight = dependency.getHeight();  //获取到dependency 的 getHeight
         // Example: bar height 120 at y -50 gives margin 70; at y 0 it gives 120. The result is
         // clamped to 0 up to the bar's height.
         int paramY = (int) (barHeight + rawY);
        if (paramY <= 0) {        //防止 top 是一个负值
            paramY = 0;
        }
        if (paramY >= barHeight) {
            paramY = barHeight;
        }
        lp.topMargin = paramY; //设置子控件的上边距
        return super.onDependentViewChanged(parent, child, dependency);
    }

}
