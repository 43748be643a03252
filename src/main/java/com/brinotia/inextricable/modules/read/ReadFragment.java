/*
 * Runs the chat-style chapter reader: a ReadPresenter supplies a chapter's dialogue lines, and the
 * fragment reveals them one at a time into a TalkListView, either on debounced taps or through
 * presenter-driven auto play at an adjustable speed. The presenters answer through IReadView and
 * ICommentView callbacks, which store the chapter, the chapter list and the author info in fields
 * that later taps and menus read. Tapping a line opens its comments, and each comment, reply or
 * praise success reloads comments for that one line. Preview mode, entered when a BookDetail is
 * passed in the arguments, hands that detail straight to the presenter and skips following, the
 * menu, comments and reporting. After the last line, a footer pointing to the next chapter or a
 * recommendation is built once, and on teardown the read position goes to the server or, for
 * guests, to the local database.
 */
package com.brinotia.inextricable.modules.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookDetailInfo;
import com.brinotia.data.common.entity.BookReadRecord;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.ChapterInfo;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.Role;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.common.Speed;
import com.brinotia.inextricable.common.bus.CommentEvent;
import com.brinotia.inextricable.modules.comment.CommentPresenter;
import com.brinotia.inextricable.modules.comment.iview.ICommentView;
import com.brinotia.inextricable.modules.read.adapter.TalkListAdapter;
import com.brinotia.inextricable.modules.read.ui.OnVerticalScrollListener;
import com.brinotia.inextricable.modules.read.ui.TalkListView;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.ReportedUtils;
import com.brinotia.inextricable.utils.ShareUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.MenuItem;
import com.umeng.socialize.net.dplus.db.DBManager;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

/**
 * Implements the list, scroll, comment and recommendation callbacks itself, so TalkListView and
 * its adapter call straight back into this fragment, and it serves as the view for both
 * presenters.
 */
public class ReadFragment extends BaseFragment implements TalkListAdapter.OnClickListener, IReadView, CompoundButton.OnCheckedChangeListener, TalkListAdapter.RecommendViewListener, OnVerticalScrollListener.OnScrollListener, TalkListAdapter.CommentListener, ICommentView {
    /**
     * Book passed in the arguments; non-preview paths read its id for reports, the catalog and
     * local history, so they expect it to be set.
     */
    private Book bookBundle;

    @BindView(R.id.rl_talk_list)
    TalkListView rlTalkList;

    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.btn_next_talk)
    FrameLayout btnNextTalk;

    @BindView(R.id.btn_auto_area)
    RelativeLayout btnAutoArea;

    @BindView(R.id.btn_speed_reduce)
    TextView btnSpeedReduce;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    @BindView(R.id.btn_speed_add)
    TextView btnSpeedAdd;

    @BindView(R.id.btn_speed_pau)
    CheckBox btnSpeedPau;

    @BindView(R.id.custom_bar)
    RelativeLayout customBar;

    @BindView(R.id.toolbar_btn_back)
    ImageButton toolbarBtnBack;

    @BindView(R.id.toolbar_btn_menu)
    ImageButton toolbarBtnMenu;

    @BindView(R.id.sw)
    RelativeLayout followView;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.read_progress)
    ProgressBar readProgress;

    @BindView(R.id.title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_flow_icon)
    ImageView toolbarFlowIcon;

    @BindView(R.id.toolbar_avatar)
    ImageView toolbarAvatar;

    @BindView(R.id.btn_read_guild)
    Button btnReadGuild;

    @BindView(R.id.title_layout)
    LinearLayout titleLayout;

    private String bookId;


    /**
     * Full chapter list from getAllChapter, used for the subtitle count, the next-chapter lookup
     * and the catalog; null until that callback arrives.
     */
    private ChapterInfo chapterInfo;
    private ReadPresenter readPresenter;
    /**
     * Chapter being read, set in getDialogueSuccess and null before the lines load.
     */
    private BookDetail bookDetail;
    /**
     * Every line of the current chapter; clickToNext does nothing while this is null or empty.
     */
    private List<BookDetail.Ret.ContentBean> dialogues;

    /**
     * Speed last returned by the presenter; getS() on it feeds the speed label.
     */
    private Speed.SpeedType speedType = Speed.SpeedType.NORMAL;
    /**
     * True while the auto-play controls are shown; stopAutoPlay acts only when it is set.
     */
    private boolean isAutoAreaVisibility = false;
    private BookDetailInfo bookDetailInfo;
    /**
     * Chapter after the current one, found in readFinish; null when the current chapter is the
     * last, which makes readNext fall back to a recommended book.
     */
    private Chapter nextChapter;
    private AuthorInfo authorInfo;
    /**
     * Id of the last line shown, sent with read records so reading can resume there.
     */
    private int reportContentId;
    /**
     * Non-null only in preview mode; isPreview tests exactly this.
     */
    private BookDetail bookDetailPreview;
    /**
     * Set by readFinish so the end-of-chapter footer is built at most once per fragment.
     */
    private boolean footerShown;


    @Override
    protected int setFragmentView() {
        return R.layout.fragment_detail_read;
    }

    /**
     * Both presenters get this fragment attached, but only the read presenter is handed back to
     * the base class.
     */
    @Override
    protected BasePresenter setPresenter() {
        readPresenter = new ReadPresenter();
        readPresenter.attachView(this);
        commentPresenter = new CommentPresenter();
        commentPresenter.attachView(this);


        return readPresenter;
    }

    /**
     * Assumes an arguments bundle is present; missing book or preview entries leave those fields
     * null. The bus subscription starts here, and its callback writes to the adapter.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        Serializable serializable = bundle.getSerializable("INTENT_KEY_BOOK");
        if (serializable != null)
            bookBundle = (Book) serializable;
        Serializable detailSerializable = bundle.getSerializable("INTENT_KEY_BOOK_DETAIL");
        if (detailSerializable != null)
            bookDetailPreview = (BookDetail) detailSerializable;

        initBus();

    }

    public boolean isPreview() {
        return bookDetailPreview != null;
    }

    @Override
    protected void initView() {

        dayNightMode();
        // Preview hides author follow and the overflow menu, which act on a published book.
        if (isPreview()) {
            followView.setVisibility(View.GONE);
            toolbarBtnMenu.setVisibility(View.GONE);
        }

        rlTalkList.setItemOnclickListener(this);
        // A long press starts auto play only on the last list item, the line just revealed; long
        // presses elsewhere are still consumed by returning true.
        rlTalkList.getTalkListAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == adapter.getData().size() - 1) {
                    autoPlay();
                }
                return true;
            }
        });

        btnSpeedPau.setOnCheckedChangeListener(this);
        // Auto-play controls start hidden; autoPlay shows them and stopAutoPlay hides them again.
        btnAutoArea.setVisibility(View.GONE);
        tvSpeed.setText(speedType.getS() + "倍速度");
        if (bookBundle != null) {
            String bookName = bookBundle.getBook_name();
            if (bookName != null)
                toolbarTitle.setText(bookName);
        }

        ((View) rlTalkList.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps anywhere on the list's container reveal the next line.
                clickToNext();
            }
        });
        ((View) rlTalkList.getParent()).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses on the container unconsumed.
                return false;
            }
        });
        // The empty listener makes the bar clickable, so taps on it are consumed there.
        customBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Scroll direction and edge events come back to onScrolledDown, onScrolledUp,
        // onScrolledToTop and onScrolledToEnd.
        rlTalkList.addOnScrollListener(new OnVerticalScrollListener(this));
        rlTalkList.setCommentListener(this);
    }

    /**
     * Preview data is handed over directly; otherwise the presenter reads what it needs from the
     * same arguments bundle and answers through callbacks such as getDialogueSuccess.
     */
    @Override
    protected void initEvent() {
        if (isPreview()) {
            readPresenter.setBookDetail(bookDetailPreview);
        } else {
            readPresenter.getDialogueList(getArguments());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Appends one revealed line, sets progress to the list size minus one, and asks the title bar
     * to hide, which only happens once content fills the screen. A null line changes nothing.
     */
    @Override
    public void onNext(BookDetail.Ret.ContentBean dialogue) {
        if (dialogue != null && rlTalkList != null) {
            rlTalkList.addData(dialogue);
            readProgress.setProgress(rlTalkList.getDataSize() - 1);
            hideShowTitleBar(false);
            // Kept so teardown and the catalog can record the last line seen.
            reportContentId = dialogue.getContent_id();

            // Outside preview, each revealed line sends a content-click report flagged false,
            // while pause and exit send it flagged true.
            if (!isPreview())
                ReportedUtils.reportContentClick(bookBundle.getBook_id() + "", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Outside preview, each pause sends the true-flagged content-click report.
        if (!isPreview())
            ReportedUtils.reportContentClick(bookBundle.getBook_id() + "", true);


    }

    @Override
    public void onDestroyView() {

        if (!isPreview()) {
            try {
                ReportedUtils.reportContentClick(bookBundle.getBook_id() + "", true);
                // Logged-in readers have their position sent to the server; guests get a local
                // BookReadRecord, but only for a book already in local history.
                if (logined()) {
                    ReportedUtils.reportReadRecord(bookBundle.getBook_id() + "", bookDetail.getRet().getChapterId() + "", reportContentId + "");
                } else {
                    Book book = DBUtils.getHistoryManager(getContext()).findBookById(bookBundle.book_id);
                    if (book != null) {
                        book.setChapterNum(chapterInfo.getChapters().size());
                        book.setStatus(bookBundle.getStatus());
                        BookReadRecord bookReadRecord = new BookReadRecord(reportContentId, bookDetail.getRet().getChapterId(), bookBundle.getBook_id());
                        DBUtils.getBookRecordManager(getContext()).insertObj(bookReadRecord);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as bookDetail or chapterInfo still being null because
                // loading had not finished, is printed and swallowed so teardown continues.
                e.printStackTrace();
            }
        }

        /**
         * 销毁数据库
         */
        DBManager.get(getContext()).closeDatabase();
        super.onDestroyView();
    }

    /**
     * Reached from a long press on the next button or on the last list item. clickToNext first
     * reveals a line and resets any running auto play; then the controls are shown, and checking
     * the pause box fires onCheckedChanged with PLAY if it was unchecked, before the presenter
     * starts auto reading into the list.
     */
    @OnLongClick({R.id.btn_next_talk})
    public boolean autoPlay() {

        clickToNext();
        btnNextTalk.setVisibility(View.VISIBLE);
        isAutoAreaVisibility = true;
        btnSpeedPau.setChecked(true);
        btnAutoArea.setVisibility(View.VISIBLE);

        readPresenter.startAutoRead(rlTalkList);

        return true;
    }

    /**
     * Hides the controls and sends STOP to the presenter, only while they are shown; manual taps
     * and downward scrolls both call it, so either halts auto play.
     */
    private void stopAutoPlay() {
        if (isAutoAreaVisibility) {
            btnNextTalk.setVisibility(View.GONE);
            isAutoAreaVisibility = false;
            changeSpeed(Speed.SpeedMode.STOP);
            btnAutoArea.setVisibility(View.GONE);
        }
    }

    /**
     * 阅读到最后一条
     */
    @Override
    public void readFinish() {

        // Preview only shows a toast, and does so every time the end is reached.
        if (bookDetailPreview != null) {
            showToast("预览完成,返回可继续创作");
        } else if (!footerShown) {
            // Every later call past the end (a long press, auto play) would rebuild the footer
            // from the data loaded at the start, so it is shown once.
            footerShown = true;
            View view = ((LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_read_finish, null);
            rlTalkList.showFooter(view);

            btnNextTalk.setVisibility(View.GONE);

            // Taps inside the footer now reach this fragment through RecommendViewListener.
            rlTalkList.setRecommendListener(this);
            // Without a loaded chapter the footer stays empty.
            if (bookDetail != null) {
                int chapter_id = bookDetail.getRet().getChapterId();

                List<Chapter> chapters = chapterInfo.getChapters();

                // Finds the current chapter by id. With chapters 10, 11, 12 and current 11, index
                // 1 matches and nextChapter becomes 12; with current 12, index 2 has no successor,
                // so chapter_id stays 12 and nextChapter is null. If the id is not listed,
                // nextChapter keeps its earlier value.
                for (int i = 0; i < chapters.size(); i++) {
                    Chapter chapter = chapters.get(i);
                    if (chapter.getChapter_id() == chapter_id) {
                        if (i + 1 < chapters.size()) {
                            nextChapter = chapters.get(i + 1);
                        } else {
                            chapter_id = chapters.get(chapters.size() - 1).getChapter_id();
                            nextChapter = null;
                        }
                    }
                }

                // With no next chapter, the presenter fetches a recommendation keyed by the last
                // chapter's id; otherwise the footer is filled at once.
                if (nextChapter == null) {
                    readPresenter.getRecommendChapter(chapter_id + "", rlTalkList, bookDetail, authorInfo, bookBundle);
                } else {
                    rlTalkList.showFooterData(bookDetail, authorInfo, bookBundle);
                }
            }
        }
    }

    /**
     * 获取章节
     *
     * @param bookDetail
     * @param toProgress
     */
    @Override
    public void getDialogueSuccess(BookDetail bookDetail, int toProgress) {
        this.bookDetail = bookDetail;

        setSubTitle();
        dialogues = bookDetail.getRet().getContent();

        readProgress.setMax(dialogues.size());
        readProgress.setProgress(toProgress);

        rlTalkList.addReadedData(dialogues.subList(0, toProgress));
        reportContentId = dialogues.get(toProgress - 1).getContent_id();


        // Outside preview, a logged-in reader's starting position is reported right away.
        if (logined() && !isPreview()) {
            ReportedUtils.reportContentClick(bookBundle.getBook_id() + "", true);

            if (logined())
                ReportedUtils.reportReadRecord(bookBundle.getBook_id() + "", bookDetail.getRet().getChapterId() + "", reportContentId + "");
        }

    }

    @Override
    public void getDialogueFailed() {

    }

    @Override
    public void clickEmpty() {
        // Taps on empty list space advance one line, like other taps.
        clickToNext();
    }

    /**
     * Time of the last accepted advance; starting at 0 lets the first tap through.
     */
    long preTimeMillis = 0;

    /**
     * Every tap hides the guide button and stops auto play, even when the 250 ms debounce then
     * drops the advance.
     */
    private void clickToNext() {
        if (dialogues != null && !dialogues.isEmpty()) {
            btnReadGuild.setVisibility(View.GONE);
            stopAutoPlay();
            long currentTimeMillis = System.currentTimeMillis();
            // Only a tap more than 250 ms after the last accepted one advances: taps at 1000 and
            // 1200 ms reveal one line, since 200 is not over 250, and the clock is not reset by
            // the dropped tap.
            if (currentTimeMillis - preTimeMillis > 250) {
                BookDetail.Ret.ContentBean contentBean = readyNext();
                onNext(contentBean);
                preTimeMillis = currentTimeMillis;
            }
            // Once the content fills the screen, the floating next button is hidden, and taps on
            // the list itself keep advancing.
            if (btnNextTalk.getVisibility() == View.VISIBLE
                    && rlTalkList.isContentFullscreen())
                btnNextTalk.setVisibility(View.GONE);
        }

    }

    @Override
    public void clickAvatar(int position) {
        // Tapping an avatar also just advances.
        clickToNext();
    }

    /**
     * Line whose comments are open; each comment, reply or praise success reloads comments for
     * this id.
     */
    private int content_id;

    /**
     * 会话
     *
     * @param position
     * @param orgContent
     */
    @Override
    public void clickContent(int position, BookDetail.Ret.ContentBean orgContent) {
        // Outside preview, inserts a placeholder row carrying the tapped line's content and
        // chapter ids and a role with protagonist type 5 at that position, then asks the presenter
        // for that line's comments.
        if (!isPreview()) {

            content_id = orgContent.getContent_id();

            BookDetail.Ret.ContentBean contentBean = new BookDetail.Ret.ContentBean();
            Role role = new Role();
            role.setProtagonist_type(5);
            contentBean.setRole(role);
            contentBean.setContent_id(content_id);
            contentBean.setChapter_id(orgContent.getChapter_id());

            rlTalkList.addData(contentBean, position, btnNextTalk);
            readPresenter.getComment(content_id + "", position);
        }
    }

    @OnClick({R.id.sw, R.id.toolbar_btn_back, R.id.toolbar_btn_menu, R.id.title_layout, R.id.btn_next_talk, R.id.btn_speed_add, R.id.btn_speed_reduce, R.id.btn_auto_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The auto area and the next button both advance one line by hand, which also stops
            // auto play through clickToNext.
            case R.id.btn_auto_area:
                clickToNext();
                break;

            case R.id.btn_next_talk:
                clickToNext();
                break;
            case R.id.btn_speed_add:
                changeSpeed(Speed.SpeedMode.FAST);
                break;
            case R.id.btn_speed_reduce:
                changeSpeed(Speed.SpeedMode.SLOW);
                break;
            case R.id.sw:
                followAuthor();
                break;

            case R.id.title_layout:
                toCatalogActivity();
                break;
            case R.id.toolbar_btn_back:
                // Speed is stopped before leaving or opening the menu, so auto reading does not
                // continue behind them.
                changeSpeed(Speed.SpeedMode.STOP);
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_btn_menu:
                changeSpeed(Speed.SpeedMode.STOP);
                // Unchecking the pause box fires onCheckedChanged, which sends STOP again; the
                // auto area itself stays shown.
                if (isAutoAreaVisibility)
                    btnSpeedPau.setChecked(false);
                showBottomMenu();
                break;
        }
    }

    /**
     * Follows the author when is_fans is 0 and otherwise opens the author page; guests are sent to
     * login. Nothing happens before author info arrives. Unlike attention, it passes no view to
     * the presenter.
     */
    private void followAuthor() {
        if (authorInfo != null) {
            if (logined()) {
                if (authorInfo.getIs_fans() == 0) {
                    readPresenter.attentionAuthor(authorInfo, null);
                } else {
                    AppUtils.toAuthorPageActivity(getContext(), authorInfo);
                }
            } else {
                AppUtils.toLoginActivity(getContext());
            }
        }
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    private void showBottomMenu() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);
        View bottomView = getLayoutInflater().inflate(R.layout.menu_detail_bottom, null);
        bottomSheetDialog.setContentView(bottomView);
        MenuItem menuDayNight = bottomSheetDialog.findViewById(R.id.menu_day_night);
        MenuItem menuCatalog = bottomSheetDialog.findViewById(R.id.menu_catalog);

        // ShareUtils wires the share row inside the sheet with the current chapter and book.
        new ShareUtils(getActivity()).setShareView(bottomView).shareBook(bookDetail, bookBundle);
        // Each label offers the opposite mode, so in night mode the item reads 白天模式.
        boolean isNight = SPUtils.getDayNightMode();
        menuDayNight.setDes(isNight ? "白天模式" : "夜间模式");

        menuDayNight.setImg(isNight ? R.mipmap.read_day : R.mipmap.read_night);

        bottomSheetDialog.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        menuCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCatalogActivity();
            }
        });

        menuDayNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isNight still holds the mode read before this toggle, so the label and toast are
                // built from its inverse. Starting in day mode, for example, the item becomes 白天模式
                // and the toast reads 已打开夜间模式.
                SPUtils.setDayNightMode();
                bottomSheetDialog.cancel();
                dayNightMode();
                menuDayNight.setDes(isNight ? "夜间模式" : "白天模式");
                menuDayNight.setImg(isNight ? R.mipmap.read_night : R.mipmap.read_day);
                String state = isNight ? "已关闭" : "已打开";
                showToast(state + "夜间模式");

            }
        });


        bottomSheetDialog.show();
    }

    /**
     * Opens the catalog only after the chapter list is known; before getAllChapter arrives the tap
     * does nothing. For logged-in readers it also reports the position, which reads bookDetail.
     */
    private void toCatalogActivity() {
        Intent intent = new Intent(getContext(), CatalogActivity.class);
        intent.putExtra("INTENT_KEY_BOOK_ID", bookBundle.getBook_id());
        intent.putExtra("INTENT_KEY_BOOK", bookBundle);
        if (bookDetailInfo != null)
            intent.putExtra("INTENT_IS_ATTENTION_BOOK", bookDetailInfo.getAttention());
        if (chapterInfo != null) {
            intent.putExtra("INTENT_CHAPTER", chapterInfo);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.catalog_in, 0);
            if (logined()) {
                ReportedUtils.reportContentClick(bookBundle.getBook_id() + "", true);
                if (logined())
                    ReportedUtils.reportReadRecord(bookBundle.getBook_id() + "", bookDetail.getRet().getChapterId() + "", reportContentId + "");
            }
        }

    }

    /**
     * The presenter picks the next line; the fragment keeps no index of its own.
     */
    private BookDetail.Ret.ContentBean readyNext() {

        return readPresenter.readyNext();
    }

    /**
     * True while the title bar animation runs; showOrHideAnim starts no new animation until it
     * clears.
     */
    private boolean showOrHideing = false;

    /**
     * Reapplies each themed color and icon from the stored flag, and tells the list to restyle its
     * own rows; called at startup and after toggling.
     */
    private void dayNightMode() {
        boolean isNight = SPUtils.getDayNightMode();
        customBar.setBackgroundColor(getResources().getColor(isNight ? R.color.colorCustomBarBgNight : R.color.colorCustomBarBg));
        toolbarBtnBack.setImageResource(isNight ? R.mipmap.read_back_night : R.mipmap.read_back_day);
        toolbarBtnMenu.setImageResource(isNight ? R.mipmap.ic_menu_more_night : R.mipmap.ic_menu_more);
        rlTalkList.setBackgroundColor(getResources().getColor(isNight ? R.color.colorReadBackgroundNight : R.color.colorReadBackground));
        toolbarTitle.setTextColor(getResources().getColor(isNight ? R.color.colorCustomBarTitleNight : R.color.colorCustomBarTitle));
        subTitle.setTextColor(getResources().getColor(isNight ? R.color.colorCustomBarSubTitleNight : R.color.colorCustomBarSubTitle));
        ivArrow.setImageResource(isNight ? R.mipmap.read_triangle_night : R.mipmap.read_triangle_day);
        btnAutoArea.setBackgroundResource(isNight ? R.color.colorReadBackgroundNight : R.color.colorReadBackground);
        rlTalkList.setDayNightMode(isNight);

        btnSpeedReduce.setTextColor(getResources().getColor(isNight ? R.color.colorTextBtnSpeedNight : R.color.colorTextBtnSpeed));
        btnSpeedAdd.setTextColor(getResources().getColor(isNight ? R.color.colorTextBtnSpeedNight : R.color.colorTextBtnSpeed));
        tvSpeed.setTextColor(getResources().getColor(isNight ? R.color.colorTextBtnSpeedNight : R.color.colorTextBtnSpeed));
        ((View) rlTalkList.getParent()).setBackgroundColor(getResources().getColor(isNight ? R.color.colorReadBackgroundNight : R.color.colorReadBackground));

    }

    /**
     * The presenter returns the resulting speed, and the label is rebuilt from it.
     */
    private void changeSpeed(Speed.SpeedMode speedMode) {
        speedType = readPresenter.changeSpeed(speedMode);
        tvSpeed.setText(speedType.getS() + "倍速度");
        // FAST or SLOW while paused checks the box, which fires onCheckedChanged and calls
        // changeSpeed again with PLAY.
        if (speedMode != Speed.SpeedMode.STOP && speedMode != Speed.SpeedMode.PLAY) {
            if (!btnSpeedPau.isChecked()) {
                btnSpeedPau.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box resumes at the current speed, and unchecking it stops.
        changeSpeed(isChecked ? Speed.SpeedMode.PLAY : Speed.SpeedMode.STOP);
    }

    @Override
    public void clickLike(View v) {

        // Liking needs a login; guests are sent to the login screen and nothing is sent.
        if (!logined()) {
            AppUtils.toLoginActivity(getContext());
            return;
        }

        readPresenter.praiseToChapter();

        // The icon turns yellow straight away, without waiting for the presenter's result.
        TextView like = (TextView) v;
        Drawable drawable = getResources().getDrawable(R.mipmap.read_like_yellow);
        like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void clickShare() {
        // Reuses the bottom menu layout but hides its divider and menu rows, so only the share
        // views and cancel remain.
        View menu = getLayoutInflater().inflate(R.layout.menu_detail_bottom, null);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);

        menu.findViewById(R.id.line).setVisibility(View.GONE);
        menu.findViewById(R.id.menu_layout).setVisibility(View.GONE);
        menu.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        new ShareUtils(getActivity()).setShareView(menu).shareBook(bookDetail, bookBundle);



        bottomSheetDialog.setContentView(menu);
        bottomSheetDialog.show();
    }

    @Override
    public void clickComment() {
        // Opens the comment screen for the current chapter and book.
        AppUtils.toComment(getActivity(), bookDetail, bookBundle);
    }

    @Override
    public void attention(View v) {

        // Same follow-or-open flow as followAuthor, but passes the tapped footer view to the
        // presenter.
        if (authorInfo != null) {
            if (logined()) {
                if (authorInfo.getIs_fans() == 0) {
                    readPresenter.attentionAuthor(authorInfo, v);
                } else {
                    AppUtils.toAuthorPageActivity(getContext(), authorInfo);
                }
            } else {
                AppUtils.toLoginActivity(getContext());
            }

        }
    }

    @Override
    public void readNext(MyBook book) {
        // A next chapter opens in a new detail screen by chapter id; otherwise a recommended book
        // opens at its first chapter. Either way this activity finishes, and with neither nothing
        // happens.
        if (nextChapter != null) {
            AppUtils.toDetailActivity(getContext(), bookBundle, nextChapter.getChapter_id() + "");
            getActivity().finish();
        } else if (book != null) {
            AppUtils.toDetailActivityFirst(getContext(), book);
            getActivity().finish();
        }
    }

    @Override
    public void getAuthorSuccess(AuthorInfo authorInfo) {

        // Author info is kept only when its info part is present; the follow icon shows as
        // followed when is_fans is 1 and the avatar loads as a circle.
        if (authorInfo != null && authorInfo.getInfo() != null) {
            this.authorInfo = authorInfo;
            String url = authorInfo.getInfo().getAvatar_img();
            int flow_id = R.mipmap.read_follow;

            //赋值到详情顶部Note////////////
            if (authorInfo.getIs_fans() == 1) {
                flow_id = R.mipmap.read_followed;
            }

            toolbarFlowIcon.setImageResource(flow_id);

            GlideUtils.loadCircleImageWithStock(getContext(), url, toolbarAvatar);
        }

    }

    @Override
    public void getContentCommentSuccess(ContentComment contentComment, int position) {
        // Passes the fetched comments and the row position on to the list.
        rlTalkList.setComment(contentComment, position);
    }

    @Override
    public void getAllChapter(BookDetailInfo mBookDetailInfo, ChapterInfo chapterInfo) {
        // Can arrive before or after the lines, so the subtitle is rebuilt here as well.
        this.chapterInfo = chapterInfo;
        this.bookDetailInfo = mBookDetailInfo;
        setSubTitle();
    }

    private void setSubTitle() {
        // Falls back to chapter 1 of 0 until both callbacks have arrived; for example, order 3 in
        // a 12-chapter list reads 第3话/共12话.
        int i = 1;
        int chapterSize = 0;
        if (bookDetail != null)
            i = bookDetail.getRet().getChapter().getChapter_order();
        if (chapterInfo != null)
            chapterSize = chapterInfo.getChapters().size();

        subTitle.setText("第" + i + "话/共" + chapterSize + "话");

    }

    @Override
    public void onScrolledDown() {
        // A downward scroll stops auto play.
        stopAutoPlay();
    }

    @Override
    public void onScrolledUp() {
        // Scrolling up brings the title bar back.
        hideShowTitleBar(true);
    }

    @Override
    public void onScrolledToTop() {
        // Reaching the top also brings the title bar back.
        hideShowTitleBar(true);
    }

    @Override
    public void onScrolledToEnd() {

    }

    /**
     * 隐藏显示
     *
     * @param show
     */
    public void hideShowTitleBar(boolean show) {
        // Showing makes the bar visible before sliding it in. Hiding runs only while the bar is on
        // screen and the content fills the screen, so short chapters keep the bar.
        if (customBar != null) {
            if (show && !customBar.isShown()) {
                customBar.setVisibility(View.VISIBLE);
                showOrHideAnim(show);
            } else if (!show && customBar.isShown()) {
                if (rlTalkList.isContentFullscreen()) {
                    showOrHideAnim(show);
                }
            }
        }
    }

    /**
     * Animates a value from the bar's height down to 0 over 500 ms and turns it into top margins.
     * When showing, the list margin goes from 0 to height and the bar's from -height to 0; when
     * hiding, the reverse. With a 132 px bar at value 66, both margins are halfway: 66 and -66.
     */
    private void showOrHideAnim(final boolean show) {

        final FrameLayout.LayoutParams rlTalkListLayoutParams = (FrameLayout.LayoutParams) rlTalkList.getLayoutParams();
        final FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) customBar.getLayoutParams();

        final ValueAnimator va = ValueAnimator.ofInt(customBar.getHeight(), 0);
        int mDuration = 500; //动画持续时间
        va.setDuration(mDuration);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                int height = 0;
                // If reading the bar height throws, 44 dp is used instead.
                try {
                    height = customBar.getHeight();
                } catch (Exception e) {
                    height = ViewUtil.dpToPx(44);
                }

                if (show) {
                    rlTalkListLayoutParams.topMargin = height - value;
                    barParams.topMargin = -value;
                } else {
                    rlTalkListLayoutParams.topMargin = value;
                    barParams.topMargin = -(height - value);
                }

                if (customBar != null) {
                    customBar.setLayoutParams(barParams);

                    rlTalkList.setLayoutParams(rlTalkListLayoutParams);

                }
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showOrHideing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (customBar != null) {
                    // Visibility is settled only at the end, so a hidden bar stops taking layout
                    // space.
                    customBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                showOrHideing = false;
            }
        });
        if (!showOrHideing)
            va.start();
    }


    /**
     * 评论
     *
     * @param comment
     */
    @Override
    public void comment(ContentComment.Comment comment, String text) {
        // A zero book or chapter id counts as unset and is filled from the current chapter before
        // posting.
        if (comment.getBook_id() == 0)
            comment.setBook_id(bookDetail.getRet().getChapter().getBook_id());
        if (comment.getChapter_id() == 0)
            comment.setChapter_id(bookDetail.getRet().getChapterId());
        commentPresenter.setCommentData(comment, text).comment();
    }

    @Override
    public void replay(ContentComment.Comment comment, String text) {
        // Replies are posted unchanged, with no ids filled in.
        commentPresenter.setCommentData(comment, text).replay();
    }

    @Override
    public void praise(String commentId) {
        commentPresenter.praiseComment(commentId);
    }

    @Override
    public void commentSuccess() {
        // Reloads comments for the line stored in content_id.
        readPresenter.getComment(content_id + "");
    }

    @Override
    public void commentFailed() {
        showToast("评论失败");
    }

    @Override
    public void praiseSuccess() {
        readPresenter.getComment(content_id + "");
    }

    @Override
    public void praiseFailed() {

    }

    @Override
    public void replaySuccess() {
        readPresenter.getComment(content_id + "");
    }

    @Override
    public void replayFailed() {

    }

    private CommentPresenter commentPresenter;
    private int addCommentNum;

    /**
     * Listens for comment events from elsewhere; only chapter-comment events update the adapter's
     * comment count, and errors are ignored.
     */
    public void initBus() {
        RxBus.getIntanceBus().doSubscribe(CommentEvent.class, new Consumer<CommentEvent>() {
            @Override
            public void accept(CommentEvent commentEvent) throws Exception {
                // Only chapter-comment events update the adapter's comment count.
                if (commentEvent.getWhere() == CommentEvent.TYPE_WHERE_CHAPTER_COMMENT) {
                    addCommentNum = commentEvent.getCommentNum();
                    rlTalkList.getTalkListAdapter().updateCommentNum(addCommentNum);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    public void attentionBook(View v) {
        readPresenter.attentionBook(v);
    }

    /**
     * Scroll direction and edge callbacks with the same four names the fragment handles from
     * OnVerticalScrollListener.
     */
    public interface RecycleScrollListener {
        void onScrolledDown();

        void onScrolledUp();

        void onScrolledToTop();

        void onScrolledToEnd();
    }

}
