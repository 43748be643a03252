/*
 * Shows one channel's book list for one page type as a two-column staggered grid with paging.
 * Channel and type come from the fragment arguments. initData asks FindPresent for page 1, and the
 * presenter answers through IFindView, where getBookListSuccess replaces or appends data according
 * to the response's page number. Reaching the end calls loadMore, a refresh calls refList again,
 * and tapping a book opens its detail screen.
 */
package com.brinotia.inextricable.modules.find;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.home.adapter.BookListAdapter;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.view.EmptyView;

public class FindListFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, IFindView, BaseQuickAdapter.RequestLoadMoreListener {

    FindPresent listPresenter;

    BookListAdapter bookListAdapter;
    @BindView(R.id.home_rl_list)
    RecyclerView homeRlList;
    private String chanelId;
    private String type;

    @Override
    protected BasePresenter setPresenter() {
        // listPresenter is assigned only here, so refList depends on this running before initData.
        listPresenter = new FindPresent();
        listPresenter.attachView(this);
        return listPresenter;
    }

    @Override
    protected int setFragmentView() {
        return R.layout.fragment_find_list;
    }

    @Override
    protected void initData() {
        chanelId = getArguments().getString("INTENT_CHANEL_KEY");
        type = getArguments().getString("INTENT_TYPE_KEY");
        refList();
        showLoading(true);
    }

    private void refList() {
        listPresenter.getChanelBookList(type,chanelId);
    }

    @Override
    protected void initView() {
        bookListAdapter = new BookListAdapter(R.layout.item_home_book_list);
        homeRlList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeRlList.setAdapter(bookListAdapter);
        bookListAdapter.setOnItemClickListener(this);
        homeRlList.setItemAnimator(null);
        EmptyView emptyView = new EmptyView(getContext());
        bookListAdapter.setEmptyView(emptyView);
        bookListAdapter.setOnLoadMoreListener(this, homeRlList);
        bookListAdapter.enableLoadMoreEndClick(true);
        openRefresh(true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void getBookListSuccess(BookList bookList) {
        showLoading(false);
        hideSwRefresh();
        if (bookList != null) {
            // An empty page 1 leaves the current data, so the empty view shows when nothing was
            // loaded. An empty later page, for example page 4, tells the adapter the list has
            // ended.
            if (bookList.getRet().isEmpty()) {
                if (bookList.getPage() != 1) {
                    bookListAdapter.loadMoreEnd();
                }
            } else {
                // Page 2 or later is appended and the loading footer released. Page 1 replaces all
                // data, which is how a refresh drops earlier pages.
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
        showLoading(false);
        hideSwRefresh();
        // This runs for failed first-page requests as well as failed load-more requests.
        bookListAdapter.loadMoreFail();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The book is read from the adapter's current data, so the position matches the list as
        // shown, appended pages included.
        Book book = (Book) adapter.getData().get(position);
        AppUtils.toDetailActivityFirst(getContext(), book);
    }

    @Override
    public void onRefresh() {
        refList();
    }

    @Override
    public void onLoadMoreRequested() {
        listPresenter.loadMore();
    }
}
