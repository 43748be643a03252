/*
 * Binds TaskActivity's views: the constructor finds each required view in the source, casts it and
 * assigns it to the activity's field, and gives the lucky-bag image and the sign text a debounced
 * listener. Both listeners call TaskActivity.onClick with the clicked view, which switches on its
 * id. unbind nulls every field and detaches the two listeners, and throws if called a second time.
 */
package com.brinotia.inextricable.modules.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;

public class TaskActivity_ViewBinding implements Unbinder {
    private TaskActivity target;
    private View luckyBagView;
    private View signView;

    @UiThread
    public TaskActivity_ViewBinding(TaskActivity target) {
        // With only an activity, the window's decor view is the search root, so any id in the
        // content view can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskActivity_ViewBinding(final TaskActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        // The description string is what findRequiredView puts into its exception when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_lucky_bag, "field 'ivLuckyBag' and method 'onClick'");
        target.ivLuckyBag = Utils.castView(view, R.id.iv_lucky_bag, "field 'ivLuckyBag'", ImageView.class);
        luckyBagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'tvSignDay'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
        target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTaskList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
        target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
        signView = view;
        // Both listeners forward the view itself, since onClick tells the two sources apart by
        // getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.des = null;
        target.ivLuckyBag = null;
        target.tv1 = null;
        target.tvSignDay = null;
        target.tv2 = null;
        target.tvGoldNum = null;
        target.header = null;
        target.rvTaskList = null;
        target.tvSign = null;

        // The stored views let unbind remove the listeners after the activity's fields are already
        // null.
        luckyBagView.setOnClickListener(null);
        luckyBagView = null;
        signView.setOnClickListener(null);
        signView = null;
    }
}
