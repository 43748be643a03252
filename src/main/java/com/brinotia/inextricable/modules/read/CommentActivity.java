/*
 * Shows one chapter's comments in a list, under a header with the book's cover, title, author,
 * chapter number and like count. Users can post a top-level comment, reply to a tapped comment, or
 * like a comment. Each list load calls ApiWrapper.getChapterComment and replaces the adapter's
 * whole data set. CommentPresenter sends comments, replies and likes, then calls back
 * commentSuccess, replaySuccess or praiseSuccess, and each of these reloads the list. The
 * `comment` field holds the current send target and decides between comment and reply. On back,
 * the number of successful top-level comments is returned to the caller.
 */
package com.brinotia.inextricable.modules.read;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.bus.CommentEvent;
import com.brinotia.inextricable.modules.comment.CommentPresenter;
import com.brinotia.inextricable.modules.comment.iview.ICommentView;
import com.brinotia.inextricable.modules.read.adapter.ContentCommentAdapter;
import com.brinotia.inextricable.utils.EditTextUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

public class CommentActivity extends BaseActivity implements ICommentView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.item_comment_list)
    RecyclerView itemCommentList;

    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;

    @BindView(R.id.toolbar_btn_back)
    ImageButton toolbarBtnBack;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.custom_bar)
    RelativeLayout customBar;

    @BindView(R.id.item_et_msg)
    EditText itemEtMsg;

    @BindView(R.id.item_btn_send)
    Button itemBtnSend;

    @BindView(R.id.editText)
    LinearLayout editText;

    @BindView(R.id.item_comment_num)
    TextView itemCommentNum;

    @BindView(R.id.sw)
    RelativeLayout sw;

    @BindView(R.id.textView5)
    TextView textView5;

    @BindView(R.id.iv_book_name)
    TextView tvBookName;

    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;

    @BindView(R.id.tv_chapter_name)
    TextView tvChapterName;

    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.textView10)
    View textView10;

    private int COMMENT_ACTION = -1;
    /**
     * Count of commentSuccess callbacks on this screen; replies and likes do not change it.
     * onBackPressed returns it as "INTENT_ADD_COMMENT".
     */
    private int commentNum;

    private int chapterId;
    private int chapterOrder;
    private ContentCommentAdapter commentAdapter;
    private ContentComment mContentComment;
    private CommentPresenter commentPresenter;
    /**
     * Null only until initComment first runs. A fresh Comment with no content means the next send
     * is a top-level comment; an item taken from the list means the next send is a reply to it.
     */
    private ContentComment.Comment comment; //被评论对象
    private Book book;
    private BookDetail bookDetail;
    /**
     * Starts false. The first successful fetch only sets it to true. Every later fetch, after a
     * comment or reply, posts a CommentEvent; the fetch after a like clears it first, so it does not.
     */
    private boolean hasLoaded;    //是否已加载过数据

    @Override
    protected int setContentView() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        fullScreen(true);
        commentAdapter = new ContentCommentAdapter(R.layout.item_comment_item);
        itemCommentList.setAdapter(commentAdapter);
        itemCommentList.setLayoutManager(new LinearLayoutManager(this));

        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);

        setDetail();
    }


    /**
     * Fills the header only when book is already set. The like count falls back to "0" without a
     * bookDetail, and the chapter label uses chapterOrder, which is 0 when the intent lacks it.
     */
    private void setDetail() {
        if (book != null) {
            book.getMemo();
            String book_cover = book.getBook_cover().getUrl();
            String author_name = book.getAuthor_name();
            String bookName = book.getBook_name();
            String praiseNums = bookDetail == null ? "0" : bookDetail.getPraise_nums();

            tvBookName.setText(bookName);
            tvAuthorName.setText(author_name);
            tvChapterName.setText(getString(R.string.string_which_chapter, chapterOrder));
            tvLikeNum.setText(getString(R.string.string_like_num, praiseNums));
            GlideUtils.loadImage(this, book_cover, ivCover);
        }
    }

    @Override
    protected void initData() {
        chapterId = getIntent().getIntExtra("chapterId", 0);
        chapterOrder = getIntent().getIntExtra("chapterOrder", 0);
        Serializable serializable = getIntent().getSerializableExtra("INTENT_KEY_BOOK_DETAIL");
        Serializable book_serializable = getIntent().getSerializableExtra("INTENT_KEY_BOOK");
        // The instanceof checks leave book or bookDetail null, rather than throwing, when an extra
        // is absent or of another type.
        if (book_serializable != null && book_serializable instanceof Book) {
            book = (Book) book_serializable;
        }
        if (serializable != null && serializable instanceof BookDetail) {
            bookDetail = (BookDetail) serializable;
        }
        getComment();
        // The presenter is attached before initComment. initComment dereferences both book and
        // bookDetail, so both extras must be present by this point.
        commentPresenter = new CommentPresenter();
        commentPresenter.attachView(this);
        initComment();
    }


    private void getComment() {
        // The chapter id is sent as a string, e.g. 42 becomes "42". The error consumer does
        // nothing, so a failed fetch leaves the list as it was.
        ApiWrapper.getInstance().getChapterComment("" + chapterId).subscribe(new Consumer<ContentComment>() {
            @Override
            public void accept(ContentComment contentComment) throws Exception {
                mContentComment = contentComment;
                List<ContentComment.Comment> comments = contentComment.getComment();
                commentAdapter.setNewData(comments);
                if (hasLoaded) {
                    // Tells other subscribers that the chapter's comments changed; the meaning of
                    // the second argument is set by CommentEvent.
                    RxBus.getIntanceBus().post(new CommentEvent(CommentEvent.TYPE_WHERE_CHAPTER_COMMENT, 1));
                } else {
                    hasLoaded = true;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }


    @OnClick({R.id.item_btn_send, R.id.item_et_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_btn_send:
                sendComment();
                break;
            case R.id.item_et_msg:
                // While replying, the hint is "回复@nick", so tapping the box keeps the reply
                // target. With the default hint, which has no "@", the tap resets the target to a
                // new top-level comment.
                if (!itemEtMsg.getHint().toString().contains("@")) {
                    initComment();
                }
                break;
        }
    }

    /**
     * The new target carries only the book id and the chapter id from bookDetail. Its content
     * stays unset, and sendComment reads that as a top-level comment, not a reply.
     */
    private void initComment() {
        comment = null;
        comment = new ContentComment.Comment();
        comment.setBook_id(book.getBook_id());
        comment.setChapter_id(bookDetail.getRet().getChapterId());
        itemEtMsg.setHint("发点有毒毒的吐槽");
    }


    /**
     * Does nothing when the input is empty or no target exists. Afterwards the target is a new
     * top-level comment again, so the next message is no reply unless a comment is tapped.
     */
    private void sendComment() {
        if (EditTextUtils.isNotNullWithError(itemEtMsg)) {
            String comment_content = itemEtMsg.getText().toString();
            if (comment == null) {
                return;
            }
            // A target taken from the list already has content, so it goes to replay(); a fresh
            // target from initComment goes to comment().
            if (comment.getCommment_content() == null) {//表示为评论
                commentPresenter.setCommentData(comment, comment_content).comment();
            } else {
                commentPresenter.setCommentData(comment, comment_content).replay();
            }
            // The box is cleared and the target reset right after the request starts, before any
            // success callback; the reload comes later from commentSuccess or replaySuccess.
            itemEtMsg.setText("");
            initComment();
            hideInputMethod(itemEtMsg);
            //进行评论、回复操作
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Makes the tapped comment the send target, so the next send is a reply to it; the hint
        // shows the author's nickname.
        itemEtMsg.requestFocus();
        ContentComment.Comment comment = commentAdapter.getData().get(position);
        this.comment = comment;
        itemEtMsg.setHint("回复@" + comment.getUser().getNick_name());
        showInputMethod(itemEtMsg);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked child's id is not checked, so any child click the adapter reports likes the
        // comment at that position.
        int commentId = commentAdapter.getData().get(position).getComment_id();
        // 点赞
        commentPresenter.praiseComment("" + commentId);
    }

    @Override
    public void commentSuccess() {
        // Reloads the list; hasLoaded is true by now, so the reload also posts a CommentEvent.
        getComment();
        commentNum++;
    }

    @Override
    public void commentFailed() {

    }

    @Override
    public void onBackPressed() {
        // Result code 1 carries the number of new top-level comments back to the caller.
        Intent intent = new Intent();
        intent.putExtra("INTENT_ADD_COMMENT", commentNum);
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    public void praiseSuccess() {
        hasLoaded = false;
        getComment();
    }


    @Override
    public void praiseFailed() {

    }

    @Override
    public void replaySuccess() {
        // Reloads the list like commentSuccess does, but leaves commentNum unchanged.
        getComment();
    }


    @Override
    public void replayFailed() {

    }
}
