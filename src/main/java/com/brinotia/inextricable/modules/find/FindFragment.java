/*
 * Shows the channel names from Config as a three-column grid and opens FindChanelRetActivity for a
 * channel when its cell is tapped. initData loads the names, and initView builds the grid and sets
 * the host activity's status bar to white.
 */
package com.brinotia.inextricable.modules.find;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.common.Config;
import com.brinotia.inextricable.modules.find.adapter.ChanelAdapter;

import java.util.List;

public class FindFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.find_rl_chanel)
    RecyclerView findRlChanel;
    private ChanelAdapter chanelAdapter;
    private List<String> chanelList;

    @Override
    protected BasePresenter setPresenter() {
        return null;
    }

    @Override
    protected int setFragmentView() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initData() {
        chanelList = Config.getChanelList();
    }

    @Override
    protected void initView() {
        // The cast assumes the host is a BaseActivity, and any other host throws
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setStatusBar(true);
        activity.initStatusBarColor(getContext().getResources().getColor(R.color.colorWhite));
        // The grid is set up only while no layout manager is attached, so a repeated initView on
        // the same view keeps the existing adapter and click listener.
        if (findRlChanel.getLayoutManager() == null) {
            chanelAdapter = new ChanelAdapter(R.layout.item_discover_chanle);
            findRlChanel.setAdapter(chanelAdapter);
            findRlChanel.setLayoutManager(new GridLayoutManager(getContext(),3));
            chanelAdapter.setNewData(chanelList);
            chanelAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getContext(), FindChanelRetActivity.class);
        // The key is one-based and sent as text. Tapping the first cell, position 0, sends "1",
        // which FindChanelRetActivity turns back into list index 0.
        intent.putExtra("INTENT_CHANEL_KEY",""+(position+1));
        startActivity(intent);
    }
}
