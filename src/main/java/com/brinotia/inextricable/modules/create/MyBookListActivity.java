/*
 * Shows the user's own books in a paged list, with a header row and an empty view that both lead
 * to book creation. The list reloads on every resume and on pull-to-refresh, and reaching the end
 * of the list asks the presenter for the next page. The presenter answers through
 * getBookListSuccess or getBookListFailed. Its page counter decides whether new books are appended
 * or replace the list. initData creates the adapter that initView binds, so it must run first.
 */
package com.brinotia.inextricable.modules.create;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.ListMyBook;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.modules.create.adapter.MyBookListAdapter;
import com.brinotia.inextricable.modules.create.iview.IBookListView;
import com.brinotia.inextricable.modules.create.presenter.MyBookListPresenter;
import com.brinotia.inextricable.utils.AppUtils;

import java.util.List;

public class MyBookListActivity extends BaseActivity implements IBookListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.my_book_list)
    RecyclerView             myBookList;
    @BindView(R.id.btn_create_guide)
    TextView                 createGuide;
    private MyBookListAdapter   myBookListAdapter;
    private MyBookListPresenter myBookListPresenter;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_book_list;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);
        myBookList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

                try{
                    super.onLayoutChildren(recycler,state);
                }catch (Exception e){
                    // layout exceptions are ignored
                }

            }
        });
        // The adapter comes from initData and must already exist here.
        myBookList.setAdapter(myBookListAdapter);
        // With no item animator, addData and setNewData redraw rows without change animations.
        myBookList.setItemAnimator(null);
        myBookListAdapter.bindToRecyclerView(myBookList);
        myBookListAdapter.setOnItemClickListener(this);
        // The whole header layout is clickable and opens the create-book screen.
        myBookListAdapter.setHeaderView(getView(R.layout.item_header_create_new_create));
        myBookListAdapter.getHeaderLayout().setOnClickListener(headerClick());
        myBookListAdapter.setOnLoadMoreListener(this, myBookList);
        myBookListAdapter.enableLoadMoreEndClick(true);
        openRefresh(true);
    }

    private View.OnClickListener headerClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toCreateBook(MyBookListActivity.this);
            }
        };
    }

    /**
     * Inflated with no parent, which suits the header and empty views handed to the adapter.
     */
    private View getView(int layoutRes) {
        return View.inflate(this, layoutRes, null);
    }

    @Override
    protected void initData() {
        myBookListPresenter = new MyBookListPresenter();
        myBookListPresenter.attachView(this);
        myBookListAdapter = new MyBookListAdapter(R.layout.item_my_book_create);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a book created elsewhere shows up when the user returns.
        getList();
    }

    private void getList() {
        myBookListPresenter.getMyBookList();
    }


    @OnClick(R.id.btn_create_guide)
    public void guideClick() {
        AppUtils.toWebActivity(this, "https://h5.writer-app.example//web/write-guide.html");
    }

    @Override
    public void getBookListSuccess(ListMyBook myBooklist) {
        List<MyBook> myBooks = myBooklist.getBookList();
        hideSwRefresh();
        int page = myBookListPresenter.getmPage();
        if (myBooks != null && !myBooks.isEmpty()) {
            myBookListAdapter.loadMoreComplete();
            if (page > 1) {
                myBookListAdapter.addData(myBooks);
            } else {
                myBookListAdapter.setNewData(myBooks);
            }
        } else {
            showEmpty();
            myBookListAdapter.loadMoreEnd();
            if (myBooks != null) {
                if (myBooklist.getPage() <= 1) {
                    myBookListAdapter.setNewData(myBooks);
                }
            }
        }
    }

    @Override
    public void getBookListFailed() {
        hideSwRefresh();
        myBookListPresenter.getmPage();
        myBookListAdapter.loadMoreFail();
        if (myBookListAdapter.getData().isEmpty()) {
            showEmpty();
        }
    }

    /**
     * Inflates a new empty view on each call, and its create button opens book creation.
     */
    private void showEmpty() {
        myBookListAdapter.setEmptyView(getView(R.layout.activity_my_book_list_empty));
        myBookListAdapter.getEmptyView().findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toCreateBook(MyBookListActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked position is used as the index into the adapter's data.
        MyBook myBook = myBookListAdapter.getData().get(position);
        AppUtils.toBookDetailActivity(this, myBook);
    }

    @Override
    public void onRefresh() {
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        myBookListPresenter.loadMore();
    }


}
