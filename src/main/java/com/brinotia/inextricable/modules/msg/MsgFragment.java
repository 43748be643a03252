/*
 * Builds the messages screen without a presenter: initView fills the pager from an inline adapter
 * over MSG_TYPES and then binds the tab bar to that pager. initData and initEvent do nothing.
 */
package com.brinotia.inextricable.modules.msg;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;

/**
 * The messages tab: comments, likes and follows as tabs over a pager of NotifyListFragments. Each
 * type's name is its tab title and the msgType its list is given.
 */
public class MsgFragment extends BaseFragment {

    /**
     * Array order is tab order. The strings double as argument values, so changing one also
     * changes what its NotifyListFragment receives.
     */
    private static final String[] MSG_TYPES = {"评论", "赞", "关注"};

    @BindView(R.id.msg_tab)
    TabLayout msgTab;
    @BindView(R.id.msg_vp)
    ViewPager msgVp;

    @Override
    protected BasePresenter setPresenter() {
        return null;
    }

    @Override
    protected int setFragmentView() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The child fragment manager keeps the pages tied to this fragment; getItem runs only when
        // that manager holds no fragment for a position yet.
        msgVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                NotifyListFragment notifyListFragment = new NotifyListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_TYPE_KEY", MSG_TYPES[position]);
                notifyListFragment.setArguments(bundle);
                return notifyListFragment;
            }

            @Override
            public int getCount() {
                return MSG_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return MSG_TYPES[position];
            }
        });
        // Runs after setAdapter so the tabs are created from the adapter's three titles.
        msgTab.setupWithViewPager(msgVp);
    }

    @Override
    protected void initEvent() {

    }
}
