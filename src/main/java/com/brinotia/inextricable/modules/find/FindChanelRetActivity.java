/*
 * Shows the books of one channel in two swipeable tabs. The channel number arrives as a string
 * extra. initData builds one FindListFragment for each entry of pageTypes, passes the type and
 * channel in its arguments, and hands the fragments to a pager whose tabs follow it. initView
 * titles the toolbar with the channel's name from Config's list.
 */
package com.brinotia.inextricable.modules.find;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.common.Config;
import com.brinotia.inextricable.modules.find.adapter.FindPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindChanelRetActivity extends BaseActivity
        implements BaseFragment.OnFragmentInteractionListener {
    private FindFragment findFragment;

    private ToolBarManager toolBarManager;
    private List<FindListFragment> listFragments = new ArrayList<>();

    @BindView(R.id.find_tab)
    TabLayout findTab;

    @BindView(R.id.find_vp)
    ViewPager findVp;
    private FindPageAdapter pageAdapter;
    private FindPageAdapter findPageAdapter;
    /**
     * Each entry becomes one tab and one request type, and the order here is the tab order.
     */
    private String[] pageTypes = new String[]{"hot","new"};
    private String chanelKey;

    @Override
    protected int setContentView() {
        return R.layout.activity_find_ret;
    }

    @Override
    protected void initView() {
        fullScreen(false);

        setStatusBar(false);
        toolBarManager = initToolbar();
        try {
            // The key is one-based because FindFragment sends position + 1, so key "3" picks list
            // index 2. A null or non-numeric key, or one past the end of the list, throws and is
            // swallowed below, and the title is then left unset.
            int i = Integer.parseInt(chanelKey);
            List<String> chanelList = Config.getChanelList();
            String s = chanelList.get(i - 1);
            toolBarManager.setTitle(s);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        chanelKey = getIntent().getStringExtra("INTENT_CHANEL_KEY");
        for (String pageType : pageTypes) {
            FindListFragment listFragment = new FindListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_TYPE_KEY", pageType);
            bundle.putString("INTENT_CHANEL_KEY", chanelKey);
            listFragment.setArguments(bundle);
            listFragments.add(listFragment);
        }
        pageAdapter = new FindPageAdapter(getSupportFragmentManager(), listFragments);
        findVp.setAdapter(pageAdapter);
        // The limit equals the fragment count, 2 here, so neither tab is destroyed while swiping
        // and each keeps its loaded list.
        findVp.setOffscreenPageLimit(listFragments.size());
        findTab.setupWithViewPager(findVp);
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
