/*
 * Lists the user's gold coin exchange records page by page. initView sets up an empty adapter with
 * load-more and pull-to-refresh, and initData attaches a TradeRecordPresenter and asks for
 * records. Later requests come from scrolling to the end or from refreshing. Results and failures
 * return through showTradeRecords and showLoadError, which choose between replacing the list,
 * appending to it, showing the empty view and ending paging.
 */
package com.brinotia.inextricable.modules.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.TradeRecordResultEntity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.modules.wallet.view.TradeRecordView;
import com.brinotia.inextricable.modules.wallet.adapter.TradeRecordAdapter;
import com.brinotia.inextricable.modules.wallet.presenter.TradeRecordPresenter;
import com.brinotia.inextricable.view.EmptyView;

public class TradeRecordActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, TradeRecordView {

    @BindView(R.id.trade_record_list_view)
    RecyclerView tradeRecordListView;

    private TradeRecordAdapter adapter;
    private TradeRecordPresenter presenter;
    private EmptyView emptyView;

    @Override
    protected int setContentView() {
        return R.layout.activity_trade_record;
    }

    @Override
    protected void initView() {
        setImmersive(false);
        setToolbarVisible(true);
        initToolbar().setTitle("金币兑换记录");
        emptyView = new EmptyView(this);
        // Starting with null data leaves the list empty until the first result arrives.
        adapter = new TradeRecordAdapter(R.layout.item_change_cash_record_detail, null);
        tradeRecordListView.setAdapter(adapter);
        tradeRecordListView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(tradeRecordListView);
        adapter.setOnItemClickListener(this);
        // The load-more listener calls onLoadMoreRequested when the list scrolls to its end.
        adapter.setOnLoadMoreListener(this, tradeRecordListView);
        adapter.setEnableLoadMore(true);
        openRefresh(true);
    }

    @Override
    protected void initData() {
        presenter = new TradeRecordPresenter();
        presenter.attachView(this);
        // true is the flag onRefresh also passes to reload from the start, while
        // onLoadMoreRequested passes false to continue.
        presenter.loadRecords(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadRecords(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadRecords(true);
    }

    @Override
    public void showTradeRecords(TradeRecordResultEntity result) {
        hideSwRefresh();
        showLoading(false);
        if (result != null) {
            // Page 1 with no items shows the empty view, and a later empty page ends paging. A
            // later page with items is appended and its load-more footer reset, and page 1 with
            // items replaces the whole list. A null result only stops the spinners.
            if (result.getList().isEmpty()) {
                if (result.getPage() == 1) {
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.loadMoreEnd();
                }
            } else {
                if (result.getPage() > 1) {
                    adapter.addData(result.getList());
                    adapter.loadMoreComplete();
                } else {
                    adapter.setNewData(result.getList());
                }
            }
        }
    }

    @Override
    public void showLoadError() {
        hideSwRefresh();
        showLoading(false);
        // The empty view appears only when nothing was loaded before, so earlier pages stay
        // visible after a failed load; paging is ended either way.
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(emptyView);
        }
        adapter.loadMoreEnd();
    }
}
