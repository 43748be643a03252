/*
 * Supplies a ViewPager with one avatar list fragment per page and titles each page from the
 * AvatarType at the same index. The two lists are parallel: the fragment list sets the page count,
 * so avatarTypes needs at least as many entries or getPageTitle fails on an out-of-range index.
 */
package com.brinotia.inextricable.modules.create.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brinotia.data.common.entity.AvatarType;
import com.brinotia.inextricable.modules.create.AvatarListFragment;

import java.util.ArrayList;
import java.util.List;

public class AvatarVpAdapter extends FragmentStatePagerAdapter {

    private List<AvatarType> avatarTypes = new ArrayList<>();
    private List<AvatarListFragment> avatarListFragments = new ArrayList<>();

    public AvatarVpAdapter(FragmentManager fm, List<AvatarListFragment> avatarListFragments, List<AvatarType> avatarTypes) {
        super(fm);
        this.avatarTypes = avatarTypes;
        this.avatarListFragments = avatarListFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return avatarListFragments.get(position);
    }

    @Override
    public int getCount() {
        return avatarListFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Index-based lookup that relies on avatarTypes keeping the same order as the fragment
        // list.
        return avatarTypes.get(position).getTypeName();
    }
}
