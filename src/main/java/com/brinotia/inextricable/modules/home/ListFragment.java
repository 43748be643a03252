/*
 * Shows the books of one page type in a two-column staggered grid with paged loading. The type key
 * comes from the fragment arguments. onRefresh asks the presenter for the first page of that type,
 * and onLoadMoreRequested asks it for the next, so the presenter tracks which page comes next.
 * Both requests answer through getBookListSuccess or getBookListFailed. getBookListSuccess uses
 * the returned page number to decide whether to replace the list, append to it, end paging or show
 * the empty view.
 */
package com.brinotia.inextricable.modules.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.home.adapter.BookListAdapter;
import com.brinotia.inextricable.modules.home.iview.IListView;
import com.brinotia.inextricable.modules.home.presenter.ListPresenter;
import com.brinotia.inextricable.utils.AppUtils;

public class ListFragment extends BaseFragment implements IListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.home_rl_list)
    RecyclerView homeRlList;
    @BindView(R.id.wine)
    ImageView wine;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;


    BookListAdapter bookListAdapter;
    ListPresenter listPresenter;
    String type;

    boolean isRefresh = false;

    @Override
    protected BasePresenter setPresenter() {
        listPresenter = new ListPresenter();
        listPresenter.attachView(this);
        return listPresenter;
    }

    @Override
    protected int setFragmentView() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initData() {
        // The fragment must be created with arguments holding this key, as HomeFragment does; with
        // no arguments at all this line throws NullPointerException.
        type = getArguments().getString("INTENT_TYPE_KEY");
        onRefresh();
    }

    @Override
    protected void initView() {
        bookListAdapter = new BookListAdapter(R.layout.item_home_book_list);
        homeRlList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeRlList.setAdapter(bookListAdapter);
        bookListAdapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter watch scrolling and call onLoadMoreRequested
        // when the end of the list is reached.
        bookListAdapter.setOnLoadMoreListener(this, homeRlList);
        homeRlList.setItemAnimator(null);
        bookListAdapter.enableLoadMoreEndClick(true);
        openRefresh(true);
    }


    @Override
    protected void initEvent() {

    }

    @OnClick(R.id.empty_view)
    public void clickEmptyView() {
        AppUtils.toCreateBook(getActivity());
    }

    @Override
    public void getBookListSuccess(BookList bookList) {
        hideSwRefresh();
        if (bookList != null) {
            if (bookList.getRet().isEmpty()) {
                // An empty first page means the type has no books, so the empty view is shown; an
                // empty later page, say page 3, only tells the adapter there is nothing more to
                // load.
                if (bookList.getPage() == 1) {
                    showEmpty(true);
                } else {
                    bookListAdapter.loadMoreEnd();
                }
            } else {
                showEmpty(false);
                // Page 2 or later is appended and the load-more footer is reset for the next
                // request; page 1, or any lower number, replaces the whole list, as after a
                // refresh.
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
        // The refresh indicator is reset and load-more marked failed (a tap retries), so items
        // already shown are kept.
        hideSwRefresh();
        bookListAdapter.loadMoreFail();
    }

    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because the data of BookListAdapter is a list of Book.
        Book book = (Book) adapter.getData().get(position);
        AppUtils.toDetailActivityFirst(getContext(), book);
    }

    @Override
    public void onRefresh() {
        listPresenter.getBookList(type);
    }

    @Override
    public void onLoadMoreRequested() {
        listPresenter.loadMore();
    }
}
