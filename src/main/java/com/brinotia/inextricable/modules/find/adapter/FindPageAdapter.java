/*
 * Feeds the find channel's pager from a ready list of fragments: page i is listFragments[i], the
 * count is the list size, and each title comes from that fragment's own arguments.
 */
package com.brinotia.inextricable.modules.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinotia.inextricable.modules.find.FindListFragment;

import java.util.List;

/**
 * The channel's list pages. Each page is titled by the list type in its arguments
 * (INTENT_TYPE_KEY "hot" or "new").
 */
public class FindPageAdapter extends FragmentPagerAdapter {

    private final List<FindListFragment> listFragments;

    public FindPageAdapter(FragmentManager fm, List<FindListFragment> listFragments) {
        super(fm);
        this.listFragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String type = listFragments.get(position).getArguments().getString("INTENT_TYPE_KEY");
        // Only the exact string "new" gets the latest title; any other value, a missing key
        // included, gets the hot title.
        return "new".equals(type) ? "最新" : "热门";
    }
}
