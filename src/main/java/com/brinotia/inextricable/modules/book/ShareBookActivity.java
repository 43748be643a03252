/*
 * Shows a just-saved book: its cover, its name and a chapter-one label. It also sets up the share
 * panel through ShareUtils. The book arrives as a Serializable extra under "INTENT_KEY_BOOK".
 * initView sets up the toolbar first, then initData reads the extra and fills the views. The
 * system back key, the toolbar back button and the create-new-chapter button each call
 * toBookDetail, which opens the book detail screen and finishes this one.
 */
package com.brinotia.inextricable.modules.book;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.IToolbarListener;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.ShareUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.MenuItem;

import java.io.Serializable;

/**
 * 保存成功页面
 */
public class ShareBookActivity extends BaseActivity implements IToolbarListener.OnBackPressedListener {

    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_chapter_num)
    TextView tvChapterNum;
    @BindView(R.id.btn_create_new_chapter)
    Button btnCreateNewChapter;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.text_share)
    TextView textShare;
    @BindView(R.id.share_wechat)
    MenuItem shareWechat;
    @BindView(R.id.share_moment)
    MenuItem shareMoment;
    @BindView(R.id.share_qq)
    MenuItem shareQq;
    @BindView(R.id.share_zone)
    MenuItem shareZone;
    @BindView(R.id.share_web)
    MenuItem shareWeb;
    @BindView(R.id.share_view)
    LinearLayout shareView;
    /**
     * Stays null when the intent has no usable book, and every later use either skips work or
     * passes it on as null.
     */
    private MyBook myBook;
    private ToolBarManager toolBarManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_book;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        toolBarManager = initToolbar();
        toolBarManager.setTitle("保存成功");
        toolBarManager.setBackListener(this);
    }

    @Override
    protected void initData() {
        // The instanceof check means a missing extra, or an extra of another type, leaves myBook
        // null. In that case setBookInfo leaves the views unfilled.
        Serializable serializable = getIntent().getSerializableExtra("INTENT_KEY_BOOK");
        if (serializable != null && serializable instanceof MyBook)
            myBook = (MyBook) serializable;
        setBookInfo();
    }

    private void setBookInfo() {
        if (myBook != null) {
            GlideUtils.loadImage(this, myBook.getBook_cover(), ivBookCover);
            // Concatenating "" turns a null name into the text "null" instead of throwing.
            tvBookName.setText(myBook.getBook_name() + "");
            // The chapter label is always formatted with 1, because the page follows the first
            // save of a book.
            tvChapterNum.setText(getString(R.string.string_which_chapter, 1));
            String bookId = myBook.getBook_id() + "";
            // The first chapter id travels with the book id so the share can point at that
            // chapter. Both are strings, so null values become "null".
            String chapterId = myBook.getFirstChapterId() + "";
            String cover = myBook.getBook_cover();
            String title = myBook.getBook_name();
            String content = myBook.getDescription();
            // The share buttons live inside shareView, which is handed to ShareUtils together with
            // the book's cover, title and description.
            new ShareUtils(this).setShareView(shareView).shareBook(bookId, chapterId, cover, title, content);
        }
    }

    @Override
    public void onBackPressed() {
        toBookDetail();
    }

    /**
     * Finishing after starting the detail screen removes this page from the back stack, so leaving
     * the detail screen does not return here.
     */
    private void toBookDetail() {
        AppUtils.toBookDetailActivity(this, myBook);
        finish();
    }

    /**
     * The toolbar's back callback routes to the same exit as the system back key.
     */
    @Override
    public void onBackPressed(View v) {
        toBookDetail();
    }

    @OnClick({R.id.btn_create_new_chapter, R.id.share_wechat, R.id.share_moment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The new-chapter button leads to the same book detail exit as back.
            case R.id.btn_create_new_chapter:
                toBookDetail();
                break;
            case R.id.share_wechat:
                break;
            case R.id.share_moment:
                break;
        }
    }
}
