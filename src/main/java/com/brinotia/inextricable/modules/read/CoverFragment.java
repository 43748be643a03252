/*
 * Fragment that only inflates fragment_detail_cover; it supplies no presenter, and its data, view
 * and event hooks do nothing.
 */
package com.brinotia.inextricable.modules.read;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;

public class CoverFragment extends BaseFragment {

    @Override
    protected int setFragmentView() {
        return R.layout.fragment_detail_cover;
    }

    @Override
    protected BasePresenter setPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

}
