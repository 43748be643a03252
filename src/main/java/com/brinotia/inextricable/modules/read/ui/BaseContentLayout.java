/*
 * Base row that shows one content item with a comment count and a lucky bag state. The constructor
 * inflates the layout returned by the subclass and looks up four child views by id. setContent
 * passes through to the overridable setDialogue, which fills the text, the comment count, the
 * lucky bag icon and the status text. Clicks on the text, status or count go to the listener
 * stored by setOnContentClick, which is read at click time, so it can be set before or after
 * setContent.
 */
package com.brinotia.inextricable.modules.read.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.inextricable.R;

public abstract class BaseContentLayout extends RelativeLayout {
    private final int viewTypeDefault = 0;
    private final int viewTypeAlternate = 1;
    public ContentLayout.OnContentClick contentClickListener;

    public TextView contentView;
    public TextView commentNumView;
    public ImageView luckyBagIcon;
    public TextView luckyStatusView;

    public BookDetail.Ret.ContentBean content;//数据源
    private boolean luckyBagEnabled;

    public BaseContentLayout(Context context) {
        this(context, null);
    }

    public BaseContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getInflateLayoutResId is called from the super constructor, before subclass fields
        // exist, so it must return a constant. Inflating with a null parent drops the root's
        // layout params, so addView uses RelativeLayout defaults.
        View view = LayoutInflater.from(context).inflate(getInflateLayoutResId(), null);
        addView(view);
        // Every subclass layout must contain these four ids; otherwise the fields stay null and
        // setDialogue fails.
        contentView = view.findViewById(R.id.tv_content);
        commentNumView = view.findViewById(R.id.tv_comment_num);
        luckyBagIcon = view.findViewById(R.id.iv_lucky_bag);
        luckyStatusView = view.findViewById(R.id.tv_lucky_status);
    }

    /**
     * 获取布局ID
     */
    protected abstract int getInflateLayoutResId();

    /**
     * 加载数据
     */
    public void setContent(BookDetail.Ret.ContentBean ret) {
        setDialogue(ret);
    }

    protected void setDialogue(final BookDetail.Ret.ContentBean content) {
        String text = content.getContent();
        // Type 0 shows the closed bag icon and the enabled text; any other value shows the open
        // icon and the disabled text.
        luckyBagEnabled = (content.getLuckyBagType() == 0);
        contentView.setText(text);
        // Three separate listeners, each capturing the same content and forwarding it on click.
        contentView.setOnClickListener(createClickListener(content));
        luckyStatusView.setOnClickListener(createClickListener(content));
        commentNumView.setOnClickListener(createClickListener(content));
        setCommentNum(content);
        luckyBagIcon.setImageResource(luckyBagEnabled ? R.mipmap.ic_hongbao_close : R.mipmap.ic_hongbao_open);
        luckyStatusView.setText(luckyBagEnabled ? R.string.tvLuckyStatusEnable : R.string.tvLuckyStatusDisenable);
    }

    private OnClickListener createClickListener(final BookDetail.Ret.ContentBean content) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (contentClickListener != null) {
                    contentClickListener.clickText(content);
                }
            }
        };
    }

    private void setCommentNum(BookDetail.Ret.ContentBean content) {
        String commentNum = content.getComment_nums();
        // A null, empty or non-positive count hides the view. A count that is no plain number
        // (one already formatted) is shown as it is.
        if (commentNum == null || commentNum.isEmpty() || commentNum.matches("0+|-\\d+")) {
            commentNumView.setVisibility(GONE);
            return;
        }
        commentNumView.setVisibility(VISIBLE);
        try {

            // For example 150 shows as 99+ and 42 as 42. A value too large for int, or not
            // numeric, makes parseInt throw; the exception is caught and the raw text is shown.
            if (Integer.parseInt(commentNum) > 99) {
                commentNum = "99+";
            }
        } catch (Exception e) {

        }
        commentNumView.setText(commentNum);
    }

    /**
     * 内容点击
     */
    public void setOnContentClick(ContentLayout.OnContentClick listener) {
        contentClickListener = listener;
    }
}
