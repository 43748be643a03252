/*
 * Serves a fixed two-page pager and creates a fresh fragment each time the pager asks for one.
 */
package com.brinotia.inextricable.modules.read.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinotia.inextricable.modules.read.CoverFragment;
import com.brinotia.inextricable.modules.read.ReadFragment;

/**
 * The reader's two pages: the cover (0) and the chapter (1), which gets the bundle as its
 * arguments.
 */
public class DetailPageAdapter extends FragmentPagerAdapter {

    private final Bundle bundle;

    public DetailPageAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the chapter page.
        if (position == 0) {
            return new CoverFragment();
        }
        ReadFragment readFragment = new ReadFragment();
        // The same Bundle instance given to the constructor is set here, so every ReadFragment
        // built by this adapter shares it.
        readFragment.setArguments(bundle);
        return readFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
