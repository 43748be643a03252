/*
 * Joins two parallel lists into a pager: the fragment list supplies the pages and the count, and
 * the page-type list supplies only the titles.
 */
package com.brinotia.inextricable.modules.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.inextricable.modules.home.ListFragment;

import java.util.List;

/**
 * Home pages: page i shows listFragments[i] and is titled by homePageTypes[i].
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private final List<ListFragment> listFragments;
    /**
     * Must line up index for index with listFragments and be at least as long, since getCount
     * reads only listFragments while getPageTitle indexes this list with the same position.
     */
    private final List<HomePageType> homePageTypes;

    public HomePageAdapter(FragmentManager fm, List<ListFragment> listFragments, List<HomePageType> homePageTypes) {
        super(fm);
        this.listFragments = listFragments;
        this.homePageTypes = homePageTypes;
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
        return homePageTypes.get(position).getTypeName();
    }
}
