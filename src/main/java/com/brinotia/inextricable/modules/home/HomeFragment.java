/*
 * Builds the home screen's tabbed pager from page types supplied by a presenter. The presenter is
 * created and attached in setPresenter, asked for the types in initData, and answers through
 * getPageTypeSuccess. Each type then gets its own ListFragment, which reads the type key from its
 * arguments and loads its own list. The tabs are linked to the pager only after its adapter is
 * set.
 */
package com.brinotia.inextricable.modules.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.home.adapter.HomePageAdapter;
import com.brinotia.inextricable.modules.home.iview.IHomeView;
import com.brinotia.inextricable.modules.home.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements IHomeView {

    @BindView(R.id.home_tab)
    TabLayout homeTab;
    @BindView(R.id.home_vp)
    ViewPager homeVp;

    private HomePageAdapter homePageAdapter;
    private HomePresenter homePresenter;
    private List<ListFragment> listFragments = new ArrayList<>();


    @Override
    protected BasePresenter setPresenter() {
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
        return homePresenter;
    }

    @Override
    protected void initData() {
        homePresenter.getHomePageType();
    }

    @Override
    protected void initView() {
        // The hosting activity must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setStatusBar(true);
        activity.initStatusBarColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected int setFragmentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void getPageTypeSuccess(List<HomePageType> homePageTypes) {
        // A null result is ignored, so the pager is left without pages.
        if (homePageTypes != null) {
            createHomePage(homePageTypes);
        }
    }

    private void createHomePage(List<HomePageType> homePageTypes) {

        for (HomePageType homePageType : homePageTypes) {
            ListFragment listFragment = new ListFragment();
            Bundle bundle = new Bundle();
            // ListFragment reads this exact key in its initData, so the two strings must stay
            // equal.
            bundle.putString("INTENT_TYPE_KEY", homePageType.getTypeKey());
            listFragment.setArguments(bundle);
            listFragments.add(listFragment);
        }
        homePageAdapter = new HomePageAdapter(getChildFragmentManager(), listFragments, homePageTypes);
        homeVp.setAdapter(homePageAdapter);
        // A limit equal to the page count keeps every page's fragment alive, so switching between
        // tabs does not rebuild a list.
        homeVp.setOffscreenPageLimit(homePageTypes.size());
        // This runs after setAdapter so that TabLayout can build its tabs from the adapter's
        // pages.
        homeTab.setupWithViewPager(homeVp);
        homePageAdapter.notifyDataSetChanged();
    }
}
