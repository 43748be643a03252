/*
 * Acts as an entry redirect: initView at once asks ApiWrapper for an entry id, opens it through
 * WalletNavigator.openById and finishes the activity. On an error whose message is not "200", it
 * opens one of three fixed ids instead. Page-change callbacks record whether the pager is on its
 * last page and being dragged. Dragging past the last page, or a last-page click, runs the same
 * entry step again.
 */
package com.brinotia.inextricable.modules.guide;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

import butterknife.BindView;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.modules.guide.adapter.GuidePageAdapter;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.youth.banner.view.BannerViewPager;

import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GuidePageAdapter.OnLastPageClickListener {
    @BindView(R.id.guide_view)
    BannerViewPager guideViewPage;
    @BindView(R.id.guide_point_group)
    LinearLayout groupView;
    private boolean isLastPage = false;
    /**
     * isLastPage is set in onPageSelected and isDragging in onPageScrollStateChanged; together
     * they gate onPageScrolled.
     */
    private boolean isDragging = false;
    /**
     * ImageView数量，用来显示底部圆点的数量
     */
    private List<Integer> guideImages;
    /**
     * One-shot latch, so a drag past the last page starts only one entry request.
     */
    private boolean autoJumpEnabled = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        checkAndEnter();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page a further drag cannot move the pager, so the offset stays 0 while
        // dragging. The latch is cleared before the request, so the repeated scroll callbacks are
        // ignored.
        if (isLastPage && isDragging && positionOffsetPixels == 0 && autoJumpEnabled) {
            autoJumpEnabled = false;
            checkAndEnter();
        }
    }

    @Override
    public void onPageSelected(int position) {
        isLastPage = position == guideImages.size() - 1;
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    private void initPoints() {
        // One dot per guide image; the first gets white_point_bg, the rest white_half_point_bg.
        pointViews = new ImageView[guideImages.size()];
        for (int i = 0; i < guideImages.size(); i++) {
            //循环新建底部圆点ImageView对象
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 0, 0);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dpToPx(7), ViewUtil.dpToPx(7)));
            pointViews[i] = imageView;
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.drawable.white_point_bg);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.white_half_point_bg);
            }
            groupView.addView(pointViews[i], lp);
        }
    }

    private ImageView[] pointViews;

    private float touchDownX;
    private float touchDownY;
    private int currentPosition;

    private void checkAndEnter() {
        ApiWrapper.getInstance().fetchEntryId()
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer bookId) throws Exception {
                        WalletNavigator.openById(GuideActivity.this, bookId + "", null, "0", true);
                        GuideActivity.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A "200" message leaves the activity open with nothing opened. Any other
                        // error picks an id at random.
                        if (!"200".equals(throwable.getMessage())) {
                            // fall back to a random one of the fixed ids
                            int[] bookIds = new int[]{1021, 677, 406};
                            // Math.random() is in [0, 1), so the index is 0, 1 or 2. For example
                            // 0.7 gives 2.1, index 2, which opens 406.
                            int bookId = bookIds[(int) (Math.random() * bookIds.length)];
                            WalletNavigator.openById(GuideActivity.this, bookId + "", null, "0", true);
                            GuideActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    public void onLastPageClick() {
        checkAndEnter();
    }
}
