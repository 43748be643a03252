/*
 * Renders a chat-style chapter as a RecyclerView list with item types for main-role, minor-role
 * and narration lines, a bottom margin, an inline comment panel and a full-screen end-of-chapter
 * recommendation footer. convert binds each row and chooses per-role behaviour from the role's
 * protagonist_type. It keeps the comment panel and the footer views it last bound in fields, so
 * that showFooterData, updateCommentNum, hideAttention and setComment can later change those views
 * directly. Footer data is cached, so a later bind of the footer shows it again. Comments run from
 * addComment (insert the panel) through setComment (fill it) and editCommentContent (input dialog)
 * to sendComment, which hands the text to the CommentListener.
 */
package com.brinotia.inextricable.modules.read.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.Role;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.read.BigPicActivity;
import com.brinotia.inextricable.modules.read.ui.ContentLayout;
import com.brinotia.inextricable.modules.read.ui.TalkListView;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.EditTextUtils;
import com.brinotia.inextricable.utils.InputSoftUtils;
import com.brinotia.inextricable.utils.Log;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 多布局
 */
public class TalkListAdapter extends BaseMultiItemQuickAdapter<BookDetail.Ret.ContentBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Receives taps on content, avatars and empty row space; it is only consulted once
     * setOnClickListener has been called.
     */
    private OnClickListener onClickListener;
    private boolean isNight;//是否昼夜模式 默认白天
    private View recommendView;//页尾推荐view
    private View commentView;//评论view
    private ContentCommentAdapter commentAdapter;//评论列表适配器
    private ContentComment contentComment;//评论数据
    /**
     * Passed to every bound ContentLayout; a new value only reaches rows that are bound after it
     * is set.
     */
    private int showWhere;// 显示在固定位置
    /**
     * Height of the commented content row, set in addComment and subtracted from the screen height
     * when sizing the comment panel.
     */
    int itemHeight;//被评论内容的高度
    private CommentListener commentListener;
    /**
     * Sentinel action meaning a new top-level comment; any other action value is an index into
     * contentComment's list and means a reply to that comment.
     */
    private int COMMENT_ACTION = -1;

    /**
     * Registers one layout per item type: 1, 2 and 0 for the line types, then 4, 5 and 6 for the
     * margin, comment panel and footer; type 4 is only registered when a non-null list is passed
     * in.
     */
    public TalkListAdapter(List<BookDetail.Ret.ContentBean> data) {
        super(data);
        addItemType(1, R.layout.item_talk_main);
        addItemType(2, R.layout.item_talk_minor);
        addItemType(0, R.layout.item_talk_narration);
        if (data != null) {
            addItemType(4, R.layout.item_margin_bottom);
        }
        addItemType(5, R.layout.item_comment);
        addItemType(6, R.layout.item_read_finish);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDetail.Ret.ContentBean item) {
        // Routes taps on the whole row through onItemChildClick, where they become clickEmpty.
        helper.addOnClickListener(R.id.item_view);

        ContentLayout contentLayout = null;
        // Any exception during the lookup leaves contentLayout null, so layouts without a content
        // area skip the content setup below.
        try {
            contentLayout = helper.getView(R.id.item_content);
        } catch (Exception e) {
        }
        if (contentLayout != null) {
            contentLayout.setShowWhere(showWhere);
            contentLayout.setOnContentClick(new ContentLayout.OnContentClick() {
                @Override
                public void clickText(BookDetail.Ret.ContentBean contentBean) {
                    if (onClickListener != null) {
                        // The position comes from indexOf on the bean rather than from the holder,
                        // so it reflects where the bean currently sits in mData.
                        onClickListener.clickContent(mData.indexOf(contentBean), contentBean);
                    }
                }

                @Override
                public void clickImage(BookDetail.Ret.ContentBean contentBean) {
                    // An image item keeps its picture URL in its content, which is passed to
                    // BigPicActivity under the key INTENT_BIG_PICURL.
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    intent.putExtra("INTENT_BIG_PICURL", contentBean.getContent());
                    mContext.startActivity(intent);
                }
            });
        }
        int colorItemName;
        if (isNight) {
            colorItemName = R.color.colorItemNameNight;
        } else {
            colorItemName = R.color.colorItemName;
        }
        Role role = item.getRole();
        // Stays 0 when the item has no role, so the switch below matches no case and role is never
        // dereferenced.
        int protagonist_type = 0;
        if (role != null) {
            protagonist_type = role.getProtagonist_type();
        }
        if (helper.getView(R.id.item_name) != null) {
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(colorItemName));
        }
        // Type 4 rows do not get content set on their ContentLayout.
        if (protagonist_type != 4) {
            if (contentLayout != null) {
                contentLayout.setContent(item);
            }
        }
        // Only type 1 registers child clicks on content and avatar, so only main-role avatars
        // reach clickAvatar. Types 5 and 6 capture the panel and footer views into fields for
        // later updates.
        switch (protagonist_type) {
            case 1:
                helper.addOnClickListener(R.id.item_content);
                helper.addOnClickListener(R.id.item_avatar);
                String avatarUrl = role.getRole_avatar_img();
                String main_name = role.getRole_name();
                // The empty-string prefix turns a null name into the text "null" instead of
                // failing.
                helper.setText(R.id.item_name, "" + main_name);
                ImageView view = helper.getView(R.id.item_avatar);
                GlideUtils.loadCircleImage(mContext, avatarUrl, view);
                break;
            case 2:
                String minor_name = role.getRole_name();
                helper.setText(R.id.item_name, "" + minor_name);
                String url = role.getRole_avatar_img();
                ImageView avatarView = helper.getView(R.id.item_avatar);
                GlideUtils.loadCircleImage(mContext, url, avatarView);
                break;
            case 5:
                // Overwritten on every bind of a comment row, so setComment always writes into the
                // panel that was bound last.
                commentView = helper.getView(R.id.comment_layout);
                if (commentView != null) {
                    setCommentView(commentView, item);
                }
                break;
            case 6:
                recommendView = helper.getView(R.id.item_recommend);
                setRecommendView(recommendView);
                break;
        }
    }

    RecommendViewListener recommendViewListener;

    public void setRecommendViewListener(RecommendViewListener recommendViewListener) {
        this.recommendViewListener = recommendViewListener;
    }

    /**
     * 初始化页尾推荐view
     */
    private void setRecommendView(View recommendView) {
        // The footer is sized to the full screen width and height so it fills a whole page.
        recommendView.getLayoutParams().width = ViewUtil.getScreenWidth(mContext);
        recommendView.getLayoutParams().height = ViewUtil.getScreenHeight(mContext);
        Button recommend_like = recommendView.findViewById(R.id.recommend_like);
        Button remcommend_share = recommendView.findViewById(R.id.remcommend_share);
        Button remcommend_comment = recommendView.findViewById(R.id.remcommend_comment);
        ImageView remcommend_follow = recommendView.findViewById(R.id.remcommend_follow);
        ImageView item_book_cover = recommendView.findViewById(R.id.item_book_cover);
        Button remcommend_next = recommendView.findViewById(R.id.remcommend_next);
        TextView tv_kite_des = recommendView.findViewById(R.id.tv_kite_des);
        ImageView iv_kite = recommendView.findViewById(R.id.iv_kite);
        // Reads through the field, which convert has just set to the same view that was passed in.
        Button btnAttention = this.recommendView.findViewById(R.id.btn_attention);
        // The kite image is optional in the layout; when it is present, its description text is
        // expected to be present as well, and both switch between day and night resources.
        if (iv_kite != null) {
            iv_kite.setImageResource(isNight ? R.mipmap.read_kite_night : R.mipmap.read_kite_null);
            tv_kite_des.setTextColor(mContext.getResources().getColor(isNight ? R.color.colorTextMinorNight : R.color.colorText333));
        }
        // Each view gets its own listener instance, but every instance dispatches on the clicked
        // view's id.
        recommend_like.setOnClickListener(createRecommendClickListener());
        remcommend_share.setOnClickListener(createRecommendClickListener());
        remcommend_comment.setOnClickListener(createRecommendClickListener());
        remcommend_follow.setOnClickListener(createRecommendClickListener());
        remcommend_next.setOnClickListener(createRecommendClickListener());
        item_book_cover.setOnClickListener(createRecommendClickListener());
        btnAttention.setOnClickListener(createRecommendClickListener());
        // Reapplies footer data stored by an earlier showFooterData call, including newBook, so a
        // footer bound after the data arrived is still filled in.
        if (bookDetail != null) {
            showFooterData(bookDetail, authorInfo,  book,newBook);
        }
    }


    /**
     * 添加监听器
     */
    private View.OnClickListener createRecommendClickListener() {

        // Clicks are ignored while no RecommendViewListener is set. The cover and the next button
        // both call readNext with the stored newBook, which is null when the three-argument
        // showFooterData was used.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendViewListener != null) {
                    switch (v.getId()) {
                        case R.id.recommend_like:
                            recommendViewListener.clickLike(v);
                            break;
                        case R.id.remcommend_share:
                            recommendViewListener.clickShare();
                            break;
                        case R.id.remcommend_comment:
                            recommendViewListener.clickComment();
                            break;
                        case R.id.remcommend_follow:
                            recommendViewListener.attention(v);
                            break;
                        case R.id.btn_attention:
                            recommendViewListener.attentionBook(v);
                            break;
                        case R.id.item_book_cover:
                        case R.id.remcommend_next:
                            recommendViewListener.readNext(newBook);
                            break;

                    }
                }
            }
        };
    }

    /**
     * 避免holder复用
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // The footer holder (type 6) skips the superclass recycle hook; every other type passes
        // through.
        if (holder.getItemViewType() != 6) {
            super.onViewRecycled(holder);
        }
    }

    /**
     * Cached footer inputs from the last showFooterData call, replayed by setRecommendView.
     */
    BookDetail bookDetail;
    AuthorInfo authorInfo;
    Book book;
    MyBook newBook;
    /**
     * Bus subscription made by the most recent footer fill; it is kept so that the next fill can
     * dispose of it.
     */
    private Disposable praiseSubscription;

    /**
     * Passing a null newBook makes the footer describe the next chapter of the current book.
     */
    public void showFooterData(BookDetail bookDetail, AuthorInfo authorInfo, Book book) {
        showFooterData(bookDetail, authorInfo, book, null);

    }

    /**
     * The arguments are always stored, even before the footer has been bound. Views are only
     * updated when the footer view exists and bookDetail is non-null.
     */
    public void showFooterData(final BookDetail bookDetail, final AuthorInfo authorInfo, final Book book, MyBook newBook) {
        this.bookDetail = bookDetail;
        this.authorInfo = authorInfo;
        this.book = book;
        this.newBook = newBook;
        if (recommendView != null && bookDetail != null) {
            final Button recommend_like = recommendView.findViewById(R.id.recommend_like);
            final ImageView remcommend_follow = recommendView.findViewById(R.id.remcommend_follow);
            final TextView like_nums = recommendView.findViewById(R.id.like_nums);
            TextView comment_nums = recommendView.findViewById(R.id.comment_nums);
            TextView remcommend_title = recommendView.findViewById(R.id.remcommend_title);
            TextView remcommend_chapter = recommendView.findViewById(R.id.remcommend_chapter);
            ImageView item_book_cover = recommendView.findViewById(R.id.item_book_cover);
            TextView item_name = recommendView.findViewById(R.id.item_name);
            TextView remcommend_click_num = recommendView.findViewById(R.id.remcommend_click_num);
            TextView item_create_num = recommendView.findViewById(R.id.item_create_num);
            ImageView item_avatar = recommendView.findViewById(R.id.item_avatar);
            // An is_praise value of 1 shows the filled like icon; any other value shows the plain
            // one.
            if (bookDetail.getIs_praise() == 1) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.read_like_yellow);
                recommend_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.read_like_big);
                recommend_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            final String praiseNums = bookDetail.getPraise_nums();
            like_nums.setText(praiseNums + "");
            comment_nums.setText(bookDetail.getComment_nums() + "");

            // Listens on the RxBus for String events. On "success:praise" the count becomes the
            // praiseNums captured at this call plus one. For example, "41" shows 42 and stores
            // "42" with is_praise 1. Non-numeric praise text shows "1" and leaves bookDetail
            // unchanged. The listener of an earlier call (an earlier bind of the footer) goes.
            if (praiseSubscription != null) {
                praiseSubscription.dispose();
            }
            praiseSubscription = RxBus.getIntanceBus().doSubscribe(String.class,

                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (s.equals("success:praise")) {
                                try {
                                    like_nums.setText(Integer.parseInt(praiseNums) + 1 + "");
                                    bookDetail.setPraise_nums(Integer.parseInt(praiseNums) + 1 + "");
                                    bookDetail.setIs_praise(1);
                                } catch (Exception e) {
                                    like_nums.setText("1");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }
            );
            // The follow icon shows the followed state only when is_fans is 1.
            if (authorInfo.getIs_fans() == 1) {
                remcommend_follow.setImageResource(R.mipmap.read_followed_big);
            } else {
                remcommend_follow.setImageResource(R.mipmap.read_follow_big);
            }
            item_name.setText(authorInfo.getInfo().getNick_name());
            remcommend_click_num.setText("点击量" + book.getRead_nums());
            item_create_num.setText("共有" + authorInfo.getBook_nums() + "部作品");
            GlideUtils.loadCircleImage(mContext, authorInfo.getInfo().getAvatar_img(), item_avatar);
            String chapter = "";//第几话
            // Without newBook the label is the next chapter, chapter_order + 1 (order 3 shows
            // 第4话); with newBook it is the first chapter of that book.
            if (newBook == null) {
                chapter = "" + (bookDetail.getRet().getChapter().getChapter_order() + 1);
            } else {
                chapter = "1";
            }
            String book_cover_url = "";
            // The cover and the title come from newBook when it is given, otherwise from the
            // current book.
            if (newBook == null) {
                book_cover_url = book.getBook_cover().getUrl() + "";
            } else {
                book_cover_url = newBook.getBook_cover() + "";
            }
            remcommend_title.setText(newBook == null ? book.getBook_name() + "" : newBook.getBook_name() + "");
            remcommend_chapter.setText("第" + chapter + "话");
            GlideUtils.loadBlurImage(mContext, book_cover_url, item_book_cover);
            // The author's name and avatar both open the author page.
            item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authorInfo != null)
                        AppUtils.toAuthorPageActivity(mContext, authorInfo);
                }
            });
            item_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authorInfo != null)
                        AppUtils.toAuthorPageActivity(mContext, authorInfo);
                }
            });
        }
    }

    public void setShowWhere(int showWhere) {
        this.showWhere = showWhere;
    }

    /**
     * Adds size to the number currently shown; for example, a count of "12" with size 1 shows
     * "13", and a negative size lowers it.
     */
    public void updateCommentNum(int size) {
        if (recommendView != null) {
            TextView comment_nums = recommendView.findViewById(R.id.comment_nums);
            if (comment_nums != null) {
                String text = comment_nums.getText().toString();
                int num = Integer.parseInt(text);
                comment_nums.setText("" + (num + size));
            }
        }
    }

    /**
     * Hides the attention button on the currently bound footer only; nothing happens before the
     * footer is bound.
     */
    public void hideAttention() {
        if (recommendView != null) {
            View btnAttention = recommendView.findViewById(R.id.btn_attention);
            if (btnAttention != null) {
                btnAttention.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closing asks the host TalkListView to remove the panel, and tapping the input opens the
     * dialog for a top-level comment. The panel is sized to the screen width and to the screen
     * height minus itemHeight minus 100 px; for example, 1920 − 300 − 100 = 1520.
     */
    private void setCommentView(View commentView, final BookDetail.Ret.ContentBean item) {
        ViewGroup.LayoutParams layoutParams = commentView.getLayoutParams();
        final View close = commentView.findViewById(R.id.item_close);
        final EditText etMsg = commentView.findViewById(R.id.item_et_msg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TalkListView) getRecyclerView()).removeComment();
            }
        });
        etMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCommentContent(item.getContent_id(), COMMENT_ACTION);
            }
        });


        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screan_wigth = outMetrics.widthPixels;
        int screan_height = outMetrics.heightPixels;
        layoutParams.width = screan_wigth;
        layoutParams.height = screan_height - itemHeight - 100;
    }

    /**
     * 编辑评论内容
     * action 回复评论是 content看到的索引
     */
    private void editCommentContent(final int content_id, int action) {
        // A dialog pinned to the bottom edge, with its content as wide as the display.
        final Dialog dialog = new Dialog(mContext, R.style.EditDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        int dw = d.getWidth();
        View inflate = mLayoutInflater.inflate(R.layout.include_et_comment, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dw, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(inflate, params);
        final EditText etMsg = dialog.findViewById(R.id.item_et_msg);
        Button button = dialog.findViewById(R.id.item_btn_send);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(etMsg, content_id, dialog, action);
            }
        });
        // A reply shows the nickname of the comment at index action as its hint; a top-level
        // comment gets the default hint.
        if (action != COMMENT_ACTION) {
            ContentComment.Comment comment = contentComment.getComment().get(action == COMMENT_ACTION ? 0 : action);
            etMsg.setHint("回复@" + comment.getUser().getNick_name());
        } else {
            etMsg.setHint("发点有毒毒的吐槽");
        }
        // Focus is requested before show, and the soft keyboard is opened after it.
        etMsg.requestFocus();

        dialog.show();
        InputSoftUtils.openInputMethod(etMsg);
    }

    /**
     * Returns early when the input check fails. With no CommentListener set, nothing is sent and
     * the dialog stays open.
     */
    private void sendComment(EditText etMsg, int content_id, Dialog dialog, int action) {
        if (!EditTextUtils.isNotNullWithError(etMsg)) {
            return;
        }
        if (commentListener != null) {
            ContentComment.Comment commentSend = null;
            // When no comment list has been loaded, or it is empty, a fresh Comment carrying only
            // content_id is the target. Otherwise the target is the comment at index action, or
            // the first one for a top-level comment.
            if (contentComment == null || contentComment.getComment() == null || contentComment.getComment().isEmpty()) {
                commentSend = new ContentComment.Comment();
                commentSend.setContent_id(content_id);
            } else {
                commentSend = contentComment.getComment().get(action == COMMENT_ACTION ? 0 : action);
            }
            // The sentinel action sends through comment, and any index sends through replay; the
            // input is then cleared and the dialog closed.
            if (action == COMMENT_ACTION) {
                commentListener.comment(commentSend, etMsg.getText().toString());
            } else {
                commentListener.replay(commentSend, etMsg.getText().toString());
            }
            etMsg.setText("");
            dialog.cancel();
        }
    }

    /**
     * Delegates to the superclass and logs the parent position of the added item.
     */
    @Override
    public void addData(@NonNull BookDetail.Ret.ContentBean data) {
        super.addData(data);
        int parentPosition = getParentPosition(data);
        Log.d(TAG, "" + parentPosition);
    }

    @Override
    public void addData(int position, @NonNull BookDetail.Ret.ContentBean data) {
        super.addData(position, data);
    }

    /**
     * Registers this adapter as its own child-click handler, so row and avatar taps reach
     * onClickListener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        setOnItemChildClickListener(this);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (onClickListener != null) {
            switch (view.getId()) {
                case R.id.item_view:
                    onClickListener.clickEmpty();
                    break;
                case R.id.item_avatar:
                    onClickListener.clickAvatar(position);
            }
        }
    }

    /**
     * Rebinding every row applies the new name colour and footer kite resources.
     */
    public void setDayNightMode(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    /**
     * The height is stored before the insert, so the bind of the inserted panel sizes itself with
     * it.
     */
    public void addComment(int commentPosition, BookDetail.Ret.ContentBean dialogue, int contentLayoutHeight) {
        itemHeight = contentLayoutHeight;
        addData(commentPosition, dialogue);
    }

    /**
     * Fills the most recently bound comment panel; nothing is shown when no panel is bound, though
     * the data is still stored for sendComment. For example, 3 comments show "(3)" and set the
     * item at position to "3".
     */
    public void setComment(final ContentComment contentComment, final int position) {
        this.contentComment = contentComment;
        if (commentView != null) {
            TextView comment_num = commentView.findViewById(R.id.item_comment_num);
            RecyclerView item_comment_list = commentView.findViewById(R.id.item_comment_list);
            List<ContentComment.Comment> comment = contentComment.getComment();
            comment_num.setText("(" + comment.size() + ")");
            getData().get(position).setComment_nums(comment.size() + "");
            // One inner adapter is reused across calls and refreshed with setNewData; it is
            // attached to the inner list only when that list has no adapter yet.
            if (commentAdapter == null) {
                commentAdapter = new ContentCommentAdapter(R.layout.item_comment_item, comment);
            } else {
                commentAdapter.setNewData(comment);
            }

            if (item_comment_list.getAdapter() == null) {
                item_comment_list.setAdapter(commentAdapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setAutoMeasureEnabled(true);
                item_comment_list.setLayoutManager(linearLayoutManager);
                commentAdapter.bindToRecyclerView(item_comment_list);
            }

            commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//回复评论
                    // A reply uses the tapped comment's content_id and passes its index as the
                    // action.
                    int content_id = contentComment.getComment().get(position).getContent_id();
                    editCommentContent(content_id, position);
                }
            });
            commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {//点赞评论
                    switch (view.getId()) {
                        case R.id.item_like:
                            // A like tap sends the comment's id as a string.
                            commentListener.praise(contentComment.getComment().get(position).getComment_id() + "");

                            break;
                    }
                }
            });
            // After 250 ms, the row at position is rebound on the main thread so it picks up the
            // new comment count.
            Observable.just(position).delay(250, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            notifyItemChanged(integer);
                        }
                    });
        }
    }

    /**
     * Needed before any comment can be sent; until it is set, sendComment does nothing after
     * validation.
     */
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Row callbacks: a tap on empty row space, a tap on text content with its list index, and a
     * tap on a main-role avatar.
     */
    public interface OnClickListener {

        void clickEmpty();

        void clickContent(int position, BookDetail.Ret.ContentBean contentBean);

        void clickAvatar(int position);
    }


    /**
     * comment posts a new top-level comment, replay answers the given comment, and praise likes
     * the comment whose id is given as a string.
     */
    public interface CommentListener {

        void comment(ContentComment.Comment commentSend, String msg);

        void replay(ContentComment.Comment comment, String msg);

        void praise(String comment_id);
    }


    /**
     * Footer actions dispatched by view id in createRecommendClickListener; readNext receives the
     * stored newBook, which may be null.
     */
    public interface RecommendViewListener {
        void clickLike(View view);//点赞

        void clickShare();//点击分享

        void clickComment();

        void attention(View view);

        void attentionBook(View view);

        void readNext(MyBook book);//看下一部

    }


}
