/*
 * Turns RecyclerView scroll callbacks into four events: reached bottom, reached top, moved up and
 * moved down. Each onScrolled call gives at most one of these to the wrapped listener. Edge states
 * take priority over direction, so while the list sits at an edge no up or down event is reported.
 */
package com.brinotia.inextricable.modules.read.ui;

import android.support.v7.widget.RecyclerView;

public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
     /**
      * May be null, in which case scroll callbacks are ignored.
      */
     public OnScrollListener onScrollListener;

    public OnVerticalScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(onScrollListener !=null){
            // The bottom is checked first. A list too short to scroll either way therefore reports
            // the end, not the top.
            if(!recyclerView.canScrollVertically(1)){
                //已经滚动到底
                onScrollListener.onScrolledToEnd();
            }else if(!recyclerView.canScrollVertically(-1)){
                //已经滚动到顶部
                onScrollListener.onScrolledToTop();
            }else {
                // 上滚动
                if (dy < 0){
                    // A dy of 0 falls through both branches and reports nothing.
                    onScrollListener.onScrolledUp();
                }
                // 下滚动
                else if (dy > 0){
                    onScrollListener.onScrolledDown();
                }
            }
        }

    }

    public interface OnScrollListener{
        /**
         * 滚动到底部
         */
        public void onScrolledToEnd();

        /**
         * 滚动到顶部
         */
        public void onScrolledToTop();

        /**
         * 上滑操作
         */
        public void onScrolledUp();

        /**
         * 下滑操作
         */
        public void onScrolledDown();

    }
}
