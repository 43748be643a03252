/*
 * Reading screen that hosts a DetailViewPager. initView copies the intent's book id, read type,
 * chapter id, Book and BookDetail into one Bundle and passes it to DetailPageAdapter, which builds
 * the pages. The pager opens on index 1 with scrolling turned off. Report.readBegin runs once
 * during setup, and Report.readEnd runs on every onStop. The scroll and fragment-interaction
 * callbacks are implemented with empty bodies.
 */
package com.brinotia.inextricable.modules.read;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.common.inno.Report;
import com.brinotia.inextricable.modules.read.adapter.DefaultTransformer;
import com.brinotia.inextricable.modules.read.adapter.DetailPageAdapter;
import com.brinotia.inextricable.modules.read.ui.DetailViewPager;

import java.io.Serializable;

public class DetailActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener, ReadFragment.RecycleScrollListener {

    @BindView(R.id.toolbar_btn_back)
    ImageButton toolbarBtnBack;

    @BindView(R.id.toolbar_btn_menu)
    ImageButton toolbarBtnMenu;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.detail_vp)
    DetailViewPager detailVp;

    @BindView(R.id.collapsing_layout)
    CollapsingToolbarLayout collapsingLayout;

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;

    private DetailPageAdapter detailPageAdapter;
    private Bundle bundle;
    private String bookId;
    private int commentNum;

    @Override
    protected int setContentView() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        fullScreen(true);
        Intent intent = getIntent();
        if (intent != null) {
            //获取意图传过来的数据
            bookId = "" + intent.getIntExtra("INTENT_KEY_BOOK_ID", 0);
            String read_type = intent.getStringExtra("INTENT_KEY_READ_TYPE");
            String chapter_id = intent.getStringExtra("INTENT_KEY_CHAPTER_ID");
            Serializable book_serializable = intent.getSerializableExtra("INTENT_KEY_BOOK");
            Book book = null;
            // If present, the extra must be a Book (and below, a BookDetail), since these casts
            // throw ClassCastException otherwise.
            if (book_serializable != null) {
                book = (Book) book_serializable;
            }
            Serializable book_detail_serializable = intent.getSerializableExtra("INTENT_KEY_BOOK_DETAIL");
            BookDetail bookDetail = null;
            if (book_detail_serializable != null) {
                bookDetail = (BookDetail) book_detail_serializable;
            }
            // The Bundle is built only when an intent exists; otherwise the adapter receives a
            // null bundle.
            bundle = new Bundle();
            bundle.putString("INTENT_KEY_BOOK_ID", bookId);
            bundle.putString("INTENT_KEY_READ_TYPE", read_type);
            // commentNum still has its default value 0 here, since this class never assigns it.
            bundle.putInt("INTENT_ADD_COMMENT", commentNum);
            bundle.putString("INTENT_KEY_CHAPTER_ID", chapter_id);
            bundle.putSerializable("INTENT_KEY_BOOK", book);
            bundle.putSerializable("INTENT_KEY_BOOK_DETAIL", bookDetail);
        }
        detailPageAdapter = new DetailPageAdapter(getSupportFragmentManager(), bundle);
        detailVp.setAdapter(detailPageAdapter);
        detailVp.setPageTransformer(true, new DefaultTransformer());
        detailVp.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置当前页
        detailVp.setCurrentItem(1);
        detailVp.setCanScroll(false);
        
        Report.readBegin(bookId);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // readEnd runs on every stop, but readBegin runs only from initView, so coming back
        // through onRestart does not report a new start.
        Report.readEnd(bookId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onScrolledToEnd() {

    }

    @Override
    public void onScrolledUp() {

    }

    @Override
    public void onScrolledDown() {

    }
}
