/*
 * Shows a book's catalog screen: cover, title, description, author and counts from the intent's
 * Book and ChapterInfo, plus the full chapter list and author info fetched from the API by book
 * id. The Switch reverses the chapter order in place, the attention button follows or unfollows
 * the book, the avatar opens the author page, and tapping a chapter closes any open DetailActivity
 * and opens a new one at that chapter. initData reads the intent and starts both requests. Their
 * results arrive later through setAuthorInfo and setChapter, so chapters, chapterListAdapter,
 * authorInfo and uid stay unset until then.
 */
package com.brinotia.inextricable.modules.read;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.ChapterInfo;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.inno.Report;
import com.brinotia.inextricable.modules.read.adapter.ChapterListAdapter;
import com.brinotia.inextricable.utils.AppManager;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

public class CatalogActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_attention)
    Button btnAttention;
    @BindView(R.id.tv_chapter_num)
    TextView tvChapterNum;
    @BindView(R.id.sw_order)
    Switch swOrder;
    @BindView(R.id.rl_chapter_list)
    RecyclerView rlChapterList;
    private ChapterListAdapter chapterListAdapter;
    private Book book;
    private ChapterInfo chapterInfo;
    private AuthorInfo authorInfo;
    /**
     * Book id from INTENT_KEY_BOOK_ID, or the id of the intent's Book when that extra is absent
     * (-1).
     */
    private int bookId;
    /**
     * 1 when the book is already followed, otherwise 0 by default; only used for the button's
     * first state.
     */
    private int isAttentionBook;

    @Override
    protected int setContentView() {
        return R.layout.activity_catalog;
    }

    @Override
    protected void initView() {
        setStatusBar(true);
        swOrder.setOnCheckedChangeListener(this);
        // The button starts disabled, but setAttentionButton enables it in both branches.
        // isAttentionBook comes from initData, so initData must have run first.
        btnAttention.setEnabled(false);
        setAttentionButton(isAttentionBook);
    }

    @Override
    protected void initData() {
        bookId = getIntent().getIntExtra("INTENT_KEY_BOOK_ID", -1);
        book = (Book) getIntent().getSerializableExtra("INTENT_KEY_BOOK");
        // When the id extra is missing, the Book extra must be present or book.getBook_id()
        // throws.
        if (bookId == -1) {
            bookId = book.getBook_id();
        }
        chapterInfo = (ChapterInfo) getIntent().getSerializableExtra("INTENT_CHAPTER");
        isAttentionBook = getIntent().getIntExtra("INTENT_IS_ATTENTION_BOOK", 0);
        // The author and chapter requests run independently and may finish in either order; errors
        // from either are only shown as toasts.
        ApiWrapper.getInstance().getAuthorByBid(bookId + "").subscribe(new Consumer<AuthorInfo>() {
            @Override
            public void accept(AuthorInfo authorInfo) throws Exception {
                setAuthorInfo(authorInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showToast("错误 " + throwable.getMessage());
            }
        });
        ApiWrapper.getInstance().getAllChapter(bookId + "").subscribe(new Consumer<ChapterInfo>() {
            @Override
            public void accept(ChapterInfo chapterInfo) throws Exception {
                setChapter(chapterInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showToast("错误 " + throwable.getMessage());
            }
        });
        // Fills the header right away from the intent data, without waiting for either request.
        setBookInfo();
    }

    /**
     * The author's uid, set once author info arrives.
     */
    private int uid;

    private void setAuthorInfo(AuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
        if (authorInfo != null) {
            // Assumes getInfo() is non-null whenever authorInfo is.
            uid = authorInfo.getInfo().getUid();
        }
    }

    /**
     * Both branches enable the button and only the label differs. The label also holds the state,
     * since onViewClicked chooses between follow and unfollow by checking it for "追番中".
     */
    private void setAttentionButton(int isAttentionBook) {
        //是否已关注
        if (isAttentionBook == 1) {
            btnAttention.setEnabled(true);
            btnAttention.setText("√ 追番中");
        } else {
            btnAttention.setEnabled(true);
            btnAttention.setText("+ 我要追番");
        }
    }

    private void setBookInfo() {
        if (book != null) {
            String urlCover = book.getBook_cover().getUrl();
            String avatarImg = book.getAuthor_avatar_img();
            int readNums = book.getRead_nums();
            // These counts come from the intent's chapterInfo, so a Book extra without an
            // INTENT_CHAPTER extra fails here.
            int commentNums = chapterInfo.getComment_nums();
            int praiseNums = chapterInfo.getPraise_nums();
            GlideUtils.loadImage(this, urlCover, ivCover);
            GlideUtils.loadCircleImage(this, avatarImg, ivAvatar);
            tvDes.setText(book.getMemo());
            tvTitle.setText(book.getBook_name());
            tvName.setText(book.getAuthor_name());
            tvEndTime.setVisibility(View.GONE);
            // The string resource is formatted with the read, comment and praise counts, in that
            // order.
            tvClick.setText(getString(R.string.click_com_like_num, readNums, commentNums, praiseNums));
        }
    }

    /**
     * Replaces the intent's chapterInfo with the server's and builds a new adapter over the list
     * held in chapters, so later in-place reversals change what the adapter shows.
     */
    private void setChapter(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
        int chapterNum = chapterInfo.getChapters().size();
        tvChapterNum.setText("共" + chapterNum + "话");
        chapters = chapterInfo.getChapters();
        chapterListAdapter = new ChapterListAdapter(R.layout.item_chapter, chapters);
        rlChapterList.setAdapter(chapterListAdapter);
        rlChapterList.setLayoutManager(new LinearLayoutManager(this));
        chapterListAdapter.bindToRecyclerView(rlChapterList);
        chapterListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // No animation for the screen being revealed, catalog_out for this one; this runs on every
        // finish, including after a chapter tap.
        overridePendingTransition(0, R.anim.catalog_out);
    }

    /**
     * The avatar id is listed here but has no case in the switch; clickAvatar handles avatar taps.
     */
    @OnClick({R.id.iv_close, R.id.btn_attention, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_attention:
                // Logged-out users are sent to login instead; the current follow state is read
                // from the button label.
                if (logined()) {
                    toggleAttention(btnAttention.getText().toString().contains("追番中"));
                } else {
                    AppUtils.toLoginActivity(this);
                }
                break;
        }
    }

    /**
     * isAttention true means unfollow. Both success consumers are empty and the outcome comes from
     * the error message: "200" shows a toast and flips the button, while "101" only shows the
     * toast and leaves the label unchanged.
     */
    public void toggleAttention(boolean isAttention) {
        if (isAttention) {
            //取消追番
            ApiWrapper.getInstance().cancelAttentionBook(bookId + "")
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if ("200".equals(throwable.getMessage())) {
                                showToast("已取消追番");
                                setAttentionButton(0);
                            } else if ("101".equals(throwable.getMessage())) {
                                showToast("已取消追番 ");
                            }
                        }
                    });
        } else {
            //追番
            ApiWrapper.getInstance().attentionBook(bookId + "")
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if ("200".equals(throwable.getMessage())) {
                                showToast("已成功追番 ");
                                setAttentionButton(1);
                                // The follow is reported by book id only on the "200" path.
                                Report.innoCollection(bookId + "");
                            } else if ("101".equals(throwable.getMessage())) {
                                showToast("已成功追番 ");
                            }
                        }
                    });
        }
    }

    /**
     * Opens the author page once author info has loaded; taps before that do nothing.
     */
    @OnClick(R.id.iv_avatar)
    public void clickAvatar() {
        if (authorInfo != null)
            AppUtils.toAuthorPageActivity(this, authorInfo);
    }

    /**
     * The chapter list shared with the adapter; null until setChapter runs.
     */
    private List<Chapter> chapters;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // chapters are only available once the chapter list has loaded
        if (chapters != null) {
            // Each toggle reverses the list in place, so the order flips whatever isChecked is;
            // two toggles restore the server order.
            Collections.reverse(chapters);
        }
        if (chapterListAdapter != null) {
            // The same list object is given back to the adapter and redrawn.
            chapterListAdapter.setNewData(chapters);
            chapterListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter so the position matches the current order, reversed or not.
        List<Chapter> chapterList = chapterListAdapter.getData();
        Chapter chapter = chapterList.get(position);
        // Closes any existing DetailActivity before opening a new one at the chosen chapter id,
        // then finishes this screen so it is no longer on the back stack.
        AppManager.getAppManager().finishActivity(DetailActivity.class);
        AppUtils.toDetailActivity(this, book, chapter.getChapter_id() + "");
        finish();
    }
}
