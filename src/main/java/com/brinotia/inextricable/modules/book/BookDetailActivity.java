/*
 * Shows one of the user's own books: a blurred cover header with stats and a chapter list with
 * per-chapter edit, delete, submit, share and view actions. Toolbar buttons edit or delete the
 * whole book, and a toggle requests that the book be marked finished. initData fills the header
 * from the MyBook in the intent and attaches the presenter. Each onResume asks the presenter for
 * the book detail; getBookDetailSuccess stores it, refreshes the chapter list and runs initBook
 * again with the returned book. myBook, myBookDetail and LAST_CHAPTER are the state these steps
 * share.
 */
package com.brinotia.inextricable.modules.book;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.IToolbarListener;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.common.iview.AppBarStateChangeListener;
import com.brinotia.inextricable.modules.book.adapter.ChapterAdapter;
import com.brinotia.inextricable.modules.book.iview.IBookDetailView;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.NumberUtils;
import com.brinotia.inextricable.utils.ShareUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

public class BookDetailActivity extends BaseActivity implements IBookDetailView,
        BaseQuickAdapter.OnItemChildClickListener,
        IToolbarListener.OnImgBtnPressedListener, IToolbarListener.OnImageMorePressedListener {

    @BindView(R.id.bg_cover)
    ImageView bgCover;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_chapter_total)
    TextView tvChapterTotal;
    @BindView(R.id.tv_click_num)
    TextView tvClickNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.toggle_status)
    ToggleButton toggleStatus;
    @BindView(R.id.rv_chapter_list)
    RecyclerView rvChapterList;

    /**
     * Created once in initData and reused if initData runs again; onResume and the dialog handlers
     * call it.
     */
    private BookDetailPresenter bookDetailPresenter;
    private ChapterAdapter chapterAdapter;
    private MyBook myBook;
    private String title;
    /**
     * Chapter count from the latest initBook; a new chapter is created as number LAST_CHAPTER + 1.
     */
    private int LAST_CHAPTER;
    private View toolbar;
    private ToolBarManager toolBarManager;
    /**
     * Null until a detail load succeeds; createNewChapter and editChapter pass it on as it is.
     */
    private MyBookDetail myBookDetail;

    @Override
    protected int setContentView() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        toolBarManager = initToolbar();
        // The toolbar then gets a top margin of the status bar height, since the window set up
        // below draws content under the status bar.
        toolbar = toolBarManager.getToolbar();
        ((FrameLayout.LayoutParams) toolbar.getLayoutParams()).topMargin = ViewUtil.getStatusBarHeight(this);
        toolBarManager.setToolbarBackground(R.color.colorTrans);
        toolBarManager.setBackRes(R.mipmap.read_back_night);
        toolBarManager.setMoreMenu(R.mipmap.icon_delet);
        toolBarManager.setImgBtnRes(R.mipmap.icon_edit);
        toolBarManager.setImgBtnListener(this);
        toolBarManager.setImageMoreListener(this);

        Toolbar relToolbar = findViewById(R.id.toolbar);
        // The bar grows by the same height so its content area keeps the default size, e.g. a 150
        // px default with a 72 px status bar gives 222 px; the cast drops any fraction.
        relToolbar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.toolbar_height_def) + ViewUtil.getStatusBarHeight(this));


        // From API 21 the layout extends under a transparent status bar, so the blurred cover
        // shows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Expanded shows light icons and no title over the cover, while collapsed shows dark icons
        // and the book title; intermediate offsets keep whichever set was applied last.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolBarManager.setBackRes(R.mipmap.read_back_night);
                    toolBarManager.setMoreMenu(R.mipmap.icon_delet);
                    toolBarManager.setImgBtnRes(R.mipmap.icon_edit);
                    toolBarManager.setTitle(null);
                    setStatusBar(false);

                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolBarManager.setBackRes(R.mipmap.read_back_day);
                    toolBarManager.setMoreMenu(R.mipmap.icon_delete_drak);
                    toolBarManager.setImgBtnRes(R.mipmap.icon_edit_dark);
                    toolBarManager.setTitle(title);
                    setStatusBar(true);
                } else {
                    //中间状态
                }
            }
        });
        rvChapterList.setLayoutManager(new LinearLayoutManager(this));
        chapterAdapter = new ChapterAdapter(R.layout.item_my_book_chapter);
        rvChapterList.setAdapter(chapterAdapter);
        // The header is added after the adapter is bound, and btn_create is then looked up in the
        // header layout the adapter holds.
        chapterAdapter.bindToRecyclerView(rvChapterList);
        chapterAdapter.addHeaderView(getHeaderView());
        chapterAdapter.getHeaderLayout().findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewChapter();
            }
        });
        chapterAdapter.setOnItemChildClickListener(this);
        // Fires on programmatic setChecked too, including the one in initBook. Only a change to
        // checked of a book not yet finished sends the finish request, so a reload that shows a
        // finished book (status 3) sends nothing.
        toggleStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && myBook.getStatus() != 3) {
                    setOverBook("" + myBook.getBook_id());
                }
            }
        });
    }

    private void createNewChapter() {
        // E.g. a book with 4 chapters opens the create screen for chapter 5.
        AppUtils.toCreateNewChapter(this, myBookDetail,LAST_CHAPTER+1);
    }

    private View getHeaderView() {
        // Inflated with no parent, so the header root's layout params from XML are not applied
        // here.
        return getLayoutInflater().inflate(R.layout.item_my_book_chapter_header, null);
    }

    @Override
    protected void initData() {
        Serializable serMyBook = getIntent().getSerializableExtra("INTENT_KEY_BOOK");
        // A missing or wrongly typed extra leaves myBook null, so onResume loads nothing and the
        // edit and view actions do nothing.
        if (serMyBook != null && serMyBook instanceof MyBook) {
            initBook((MyBook) serMyBook);
        }

        if (bookDetailPresenter == null) {
            bookDetailPresenter = new BookDetailPresenter();
        }
        bookDetailPresenter.attachView(this);
    }

    private void initBook(MyBook serMyBook) {
        title = serMyBook.getBook_name();
        String bookCover = serMyBook.getBook_cover();
        String description = serMyBook.getDescription();

        int charTotal = serMyBook.getWordNums();
        int dialogueTotal = serMyBook.getSentenceNums();
        String updateTime = serMyBook.getuTime();
        // The update time arrives as text, is parsed, and is reformatted with
        // DateUtils.FORMAT_SHORT_CN for display.
        String format = DateUtils.format(DateUtils.parse(updateTime), DateUtils.FORMAT_SHORT_CN);
        GlideUtils.loadBlurImage(this, bookCover, bgCover);
        GlideUtils.loadImage(this, bookCover, ivCover);
        tvBookName.setText(title);
        tvDes.setText(description);
        tvChapterTotal.setText(String.format(getString(R.string.string_total_chapter), serMyBook.getTotalChapter()));
        tvClickNum.setText(String.format(getString(R.string.string_click_num_book), NumberUtils.getReadNum(serMyBook.getClick_total())));
        tvNum.setText(String.format(getString(R.string.string_char_num), charTotal, dialogueTotal));
        tvUpdateTime.setText(String.format(getString(R.string.string_book_update_time), format));
        // Set before the toggle, whose listener reads the book's status.
        myBook = serMyBook;
        toggleStatus.setChecked(serMyBook.getStatus() == 3);
        // A finished book's toggle stays checked and disabled, so no further finish request can be
        // made from it.
        if (serMyBook.getStatus() == 3) {
            toggleStatus.setEnabled(false);
        }
        // After a detail load this is the list size, since getBookDetailSuccess overwrites
        // totalChapter first.
        LAST_CHAPTER = serMyBook.getTotalChapter();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (myBook != null) {
            // Runs on every resume, so coming back from the create, edit or save screens reloads
            // the list and header.
            bookDetailPresenter.getMyBookDetail(myBook.getBook_id());
        }
    }


    @Override
    public void getBookDetailSuccess(MyBookDetail myBookDetail) {
        // Stored before the header refresh so later create and edit calls use this detail.
        this.myBookDetail = myBookDetail;
        List<Chapter> allChapter = myBookDetail.getAllChapter();
        MyBook myBook = myBookDetail.getBook();
        // With a null or empty list the adapter keeps its old rows and the server's totalChapter
        // stands; e.g. 3 returned chapters set the total to 3 and LAST_CHAPTER to 3.
        if (allChapter != null && !allChapter.isEmpty()) {
            myBook.setTotalChapter(allChapter.size());
            chapterAdapter.setNewData(allChapter);
        }
        // Replaces myBook with the server's copy and resets the toggle, which fires its listener
        // once more.
        initBook(myBook);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each handler below uses position as an index into the adapter's data list.
        int id = view.getId();
        switch (id) {
            case R.id.chapter_more_edit://编辑
                editChapter(position);
                break;
            case R.id.chapter_more_remove://删除
                removeChapter(position);
                break;
            case R.id.chapter_more_commit://提交审核
                commitReview(position);
                break;
            case R.id.chapter_more_share://分享
                showBottomMenu(position);
                break;
            case R.id.chapter_more_check://查看章节
                // Ignores the row and opens the whole book.
                checkCurrentChapter();
                break;
            default:
                break;
        }
    }

    private void showBottomMenu(int position) {
        // Shares the tapped chapter together with the book's id, cover, name and description.
        Chapter chapter = chapterAdapter.getData().get(position);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.menu_detail_bottom, null);
        bottomSheetDialog.setContentView(dialogView);
        // The menu section of the bottom layout is hidden, leaving the views ShareUtils wires up
        // and the cancel button.
        bottomSheetDialog.findViewById(R.id.menu_layout).setVisibility(View.GONE);
        bottomSheetDialog.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });


        String chapterId = chapter.getChapter_id() + "";
        String bookId = myBook.getBook_id() + "";
        String bookCover = myBook.getBook_cover();
        String bookName = myBook.getBook_name();
        String bookDes = myBook.getDescription();

        new ShareUtils(this)
                .setShareView(dialogView)
                .shareBook(bookId, chapterId, bookCover, bookName, bookDes);
        bottomSheetDialog.show();
    }

    private void commitReview(int position) {
        // The presenter gets the adapter so it can update the row itself.
        bookDetailPresenter.commitReview(position, chapterAdapter);
    }

    private void editChapter(int position) {
        // Passes the zero-based row and the value one higher, e.g. 0 and 1 for the first row.
        AppUtils.toCreateBook(this, myBookDetail, position, position + 1);
    }

    private void removeChapter(int position) {
        new AlertDialog.Builder(this)
                .setTitle("警示")
                .setMessage("确定删除此章节吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; the presenter receives the adapter to
                        // change the list.
                        bookDetailPresenter.removeChapter(position, chapterAdapter);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onImgBtnPressed(View view) {
        if (myBook != null) {
            // Opens the book save screen with the current book; nothing happens before myBook is
            // set.
            AppUtils.toSaveBook(this, myBook);
        }
    }

    @Override
    public void onImageMorePressed(View view) {
        // Uses the framework AlertDialog, unlike the support-library one used for chapter removal.
        new android.app.AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage("确定删除整本书吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the book id from myBook, which the intent gives, so it is there
                        // before a detail load succeeds, or when it fails.
                        bookDetailPresenter.removeBook(myBook.getBook_id()+"");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void checkCurrentChapter() {
       if (myBook != null) {
           // Does nothing when no book came with the intent.
           AppUtils.toDetailActivityFirst(this,myBook);
       }
    }

    /**
     * The success consumer is empty; all reporting happens in the error consumer.
     */
    public void setOverBook(String bid) {
        ApiWrapper.getInstance().setOverBook(bid).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // the API reports a "200" result through the error channel
                if ("200".equals(throwable.getMessage())) {
                    // Either way the toggle is turned back off; unchecking does not trigger the
                    // listener's request, and a later load checks it again only once the book's
                    // status is 3.
                    showToast("申请完结中 ...");
                    toggleStatus.setChecked(false);
                } else {
                    overFailed();
                }
            }
        });
    }


    private void overFailed() {
        // Every error other than "200", network failures included, shows this message and unchecks
        // the toggle.
        showToast("该书有未上架章节不能申请完结");
        toggleStatus.setChecked(false);
    }
}
