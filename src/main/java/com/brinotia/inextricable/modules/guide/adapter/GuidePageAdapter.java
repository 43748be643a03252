/*
 * Shows one full-page ImageView per drawable id in imageResIds inside a ViewPager. Each page is
 * built and added to the container in instantiateItem and removed in destroyItem. A tap on the
 * last page is passed to OnLastPageClickListener, which must be set before that tap.
 */
package com.brinotia.inextricable.modules.guide.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private Activity activity;
    private List<Integer> imageResIds;
    private GuidePageAdapter.OnLastPageClickListener pageClickListener;

    /**
     * Replaces the list that getCount and instantiateItem read from then on; pages already built
     * keep the image they were given.
     */
    public void setImageResIds(List<Integer> imageResIds) {
        this.imageResIds = imageResIds;
    }

    public GuidePageAdapter(Activity activity, List<Integer> imageResIds) {
        this.activity = activity;
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are the same object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imgView = new ImageView(activity);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(imageResIds.get(position));
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is fixed when the page is built, so with three ids only the page at
                // position 2 calls the listener.
                if (!imageResIds.isEmpty() && position == imageResIds.size() - 1) {
                    pageClickListener.onLastPageClick();
                }
            }
        });
        // MATCH_PARENT in both directions, together with FIT_XY, stretches each image to fill the
        // whole page.
        container.addView(imgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imgView;
    }

    public void setOnLastPageClickListener(GuidePageAdapter.OnLastPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public interface OnLastPageClickListener {
        void onLastPageClick();
    }

}
