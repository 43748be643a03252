/*
 * Shows the reader's history as a vertical list that a presenter fills page by page. initData
 * creates and attaches HistoryListPresenter, and initView wires the adapter and then calls
 * onRefresh, which asks the presenter for the first page. Each reply arrives in getHistorySuccess,
 * where page 1 replaces the list and later pages are appended. Paging is wired only for logged-in
 * users, and tapping a row opens that book's detail screen.
 */
package com.brinotia.inextricable.modules.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.modules.my.adapter.HistoryListAdapter;
import com.brinotia.inextricable.modules.my.iview.IHistoryListVIew;
import com.brinotia.inextricable.modules.my.presenter.HistoryListPresenter;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.view.EmptyView;

/**
 * @name 阅读历史
 */

public class HistoryActivity extends BaseActivity implements IHistoryListVIew,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rl_history_list)
    RecyclerView rlHistoryList;

    private HistoryListPresenter historyListPresenter;
    private HistoryListAdapter bookListAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        openRefresh(true);
        fullScreen(false);
        initToolbar().setTitle("阅读历史");
        setStatusBar(true);
        bookListAdapter = new HistoryListAdapter(R.layout.item_history);
        rlHistoryList.setLayoutManager(new LinearLayoutManager(this));
        rlHistoryList.setAdapter(bookListAdapter);
        bookListAdapter.setOnItemClickListener(this);
        // The load-more listener is attached only for logged-in users, so guests see at most the
        // first page; onLoadMoreRequested checks the login again when it fires.
        if (logined()) {
            bookListAdapter.setOnLoadMoreListener(this, rlHistoryList);
            bookListAdapter.enableLoadMoreEndClick(true);
        }

        EmptyView emptyView = new EmptyView(this);
        emptyView.setDes("无记录");
        bookListAdapter.setEmptyView(emptyView);
        // onRefresh uses historyListPresenter, which only initData creates, so initData must have
        // run before this line.
        onRefresh();
    }

    @Override
    protected void initData() {
        historyListPresenter = new HistoryListPresenter();
        historyListPresenter.attachView(this);
    }

    @Override
    public void getHistorySuccess(BookList bookList) {
        // The refresh spinner is hidden on every reply, even a null one, which is otherwise
        // ignored.
        hideSwRefresh();
        if (bookList != null) {
            if (bookList.getRet().isEmpty()) {
                // An empty page 1 means there is no history at all; an empty later page, e.g. page
                // 3, tells the adapter there is nothing more, so it stops asking.
                if (bookList.getPage() == 1) {
                    showEmpty(true);
                } else {
                    bookListAdapter.loadMoreEnd();
                }
            } else {
                showEmpty(false);
                // Page 2 with 10 books appends them after the existing rows, and loadMoreComplete
                // re-arms the loader; page 1 replaces all rows, as after a pull-to-refresh.
                if (bookList.getPage() > 1) {
                    bookListAdapter.addData(bookList.getRet());
                    bookListAdapter.loadMoreComplete();
                } else {
                    bookListAdapter.setNewData(bookList.getRet());
                }
            }

        }
    }

    @Override
    public void getBookListFailed() {
    }

    public void showEmpty(boolean isShow) {
    }

    @Override
    public void onRefresh() {
        historyListPresenter.getBookList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter data directly because the list has no header rows.
        Book book = bookListAdapter.getData().get(position);
        AppUtils.toDetailActivityFirst(this, book);
    }

    @Override
    public void onLoadMoreRequested() {
        if (logined()) {
            historyListPresenter.loadMore();
        }
    }
}
