package com.brinotia.inextricable.modules.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinotia.inextricable.R;

/**
 * The messages tab: comments, likes and follows as tabs over a pager of NotifyListFragments. Each
 * type's name is its tab title and the msgType its list is given.
 */
public class MsgFragment extends Fragment {

    private static final String[] MSG_TYPES = {"评论", "赞", "关注"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        ViewPager msgVp = (ViewPager) view.findViewById(R.id.msg_vp);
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
        ((TabLayout) view.findViewById(R.id.msg_tab)).setupWithViewPager(msgVp);
        return view;
    }
}
