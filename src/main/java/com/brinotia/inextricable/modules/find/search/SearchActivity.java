/*
 * Runs a book search: the SearchView hands the typed text to requestSearch, which asks ApiWrapper
 * for pages of 20 books and feeds them into a SearchAdapter shown in a RecyclerView. The page
 * field is shared state: a new search resets it to 1, load-more advances it before requesting, and
 * the error handler steps it back. The success handler picks replace or append from the page
 * number carried in the returned BookList, not from the field.
 */
package com.brinotia.inextricable.modules.find.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.view.EmptyView;
import com.brinotia.inextricable.view.HorizontalDividerItemDecoration;
import com.brinotia.inextricable.view.searchview.OnBackClickListener;
import com.brinotia.inextricable.view.searchview.OnSearchListener;
import com.brinotia.inextricable.view.searchview.SearchView;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.my_book_list)
    RecyclerView myBookList;

    private SearchAdapter adapter;
    /**
     * Page of the latest request, starting at 1.
     */
    private int page = 1;
    /**
     * Filled from the INTENT_SEARCH_KEY extra; initView puts it into the search box only if it is
     * already set when initView runs.
     */
    private String searchKey;
    private String searchText;

    @Override
    protected int setContentView() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void initView() {
        setToolbarVisible(false);

        searchView.setOnClickBack(new OnBackClickListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        searchView.init();
        searchView.setOnClickSearch(new OnSearchListener() {
            @Override
            public void onSearch(String text) {
                // A new query restarts at page 1, so its response replaces the list instead of
                // being appended.
                page = 1;
                searchText = text;
                loadBooks(page);
            }
        });

        adapter = new SearchAdapter(R.layout.item_search);

        myBookList.setLayoutManager(new LinearLayoutManager(this));
        myBookList.setAdapter(adapter);
        myBookList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.colorCommentLine))
                .build());
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, myBookList);
        if (searchKey != null && !searchKey.isEmpty()) {
            searchView.setSearchText(searchKey);
        }
    }

    private void loadBooks(int page) {
        requestSearch(searchText, page);
    }


    private void requestSearch(String searchText, final int page) {
        // Page size and page number go to the API as strings; for page 3 the call is
        // searchBooks(text, "20", "3").
        ApiWrapper.getInstance().searchBooks(searchText, "20", page + "").subscribe(new Consumer<BookList>() {
            @Override
            public void accept(BookList bookList) throws Exception {
                if (adapter != null) {
                    // An empty first page clears old rows and shows the empty view, and an empty
                    // later page ends paging. A later page with rows is appended, and a first page
                    // with rows replaces the list. Example: page 1 gives 20 rows, load-more
                    // appends page 2, and an empty page 3 calls loadMoreEnd.
                    if (bookList.getRet().isEmpty()) {
                        if (bookList.getPage() == 1) {
                            EmptyView emptyView = new EmptyView(SearchActivity.this);
                            emptyView.setDes("没有搜到呀~");
                            adapter.setEmptyView(emptyView);
                            adapter.setNewData(bookList.getRet());
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        if (bookList.getPage() > 1) {
                            adapter.addData(bookList.getRet());
                            adapter.loadMoreComplete();
                        } else {
                            adapter.setNewData(bookList.getRet());
                        }
                    }
                    // After any successful response the keyboard is closed and the search view's
                    // lower part is hidden.
                    hideInputMethod(myBookList);
                    searchView.setBottomGone(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error path depends on whether any rows are already shown. There the page asked
                // for is given back, so a tap on the failed footer asks for it again.
                if (adapter.getItemCount() > 0) {
                    SearchActivity.this.page--;
                    adapter.loadMoreFail();
                } else {
                    try {
                        SearchActivity.this.page = SearchActivity.this.page-- >= 0 ? 1 : SearchActivity.this.page;
                        // With no rows shown, the empty view appears and load-more is turned off,
                        // so no footer asks for another page.
                        EmptyView emptyView = new EmptyView(SearchActivity.this);
                        emptyView.setDes("没有搜到呀~");
                        adapter.setEmptyView(emptyView);
                        adapter.loadMoreEnd();
                    }catch (Exception e){

                    }
                }
            }

        });
    }

    @Override
    protected void initData() {
        searchKey = getIntent().getStringExtra("INTENT_SEARCH_KEY");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.toDetailActivityFirst(this, (Book) adapter.getData().get(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through SearchActivity_ViewBinding; they stay null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment, so page already names the page being fetched and a failure can step it
        // back by one.
        loadBooks(++page);
    }
}
