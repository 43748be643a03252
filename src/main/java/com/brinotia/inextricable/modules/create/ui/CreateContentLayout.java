/*
 * Shows one dialogue item in a FrameLayout with three children built in code: a text bubble, an
 * image and a small comment badge. setContent reads the item's content type (2 shows the image,
 * any other value the text) and the role's protagonist type. It restyles all three children for
 * day or night mode from the saved preference, then fills in the content and the badge.
 * setShowWhere(1), called before setContent, turns the badge into a pencil icon and stops it being
 * hidden when there are no comments. A tap on either the text or the image goes to
 * OnContentClick.clickText.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Role;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class CreateContentLayout extends FrameLayout {
    private ImageView imgContent;
    private TextView textContent;
    private TextView commentNumTextView;
    private ImageView editIcon;
    /**
     * Replaced by the item's type on every setContent call.
     */
    private int contentType = 1;
    /**
     * 1 selects the edit-icon badge. The default 0 gives the plain comment-count badge.
     */
    private int showWhere;

    public CreateContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The children are added text, image, badge, so the badge is drawn over the other two.
     * FrameLayout draws later children on top.
     */
    private void init(AttributeSet attrs) {
        commentNumTextView = new TextView(getContext());
        textContent = new TextView(getContext());
        imgContent = new ImageView(getContext());
        addView(textContent);
        addView(imgContent);
        addView(commentNumTextView);

        // This must follow addView: a view made in code has no layout params until it is added, so
        // getLayoutParams would return null before then.
        imgContent.getLayoutParams().height = ViewUtil.dpToPx(145);
        imgContent.getLayoutParams().width = ViewUtil.dpToPx(118);
    }

    public void setContent(final BookDetail.Ret.ContentBean dialogue) {
        contentType = dialogue.getContent_type();
        Role role = dialogue.getRole();
        // With no role, roleType stays 0 and the item is styled as narration.
        int roleType = 0;
        if (role != null) {
            roleType = role.getProtagonist_type();
        }
        // Styling runs before the content is set, so the badge text cleared for the edit icon is
        // overwritten below when there is a comment count.
        setStyle(roleType);

        String content = dialogue.getContent();

        if (contentType == 2) {
            //图片
            textContent.setVisibility(GONE);
            imgContent.setVisibility(VISIBLE);
            // An image tap also reports through clickText, passing the whole item.
            imgContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onContentClick != null)
                        onContentClick.clickText(dialogue);
                }
            });
            // A null content leaves the image the view already showed unchanged.
            if (content != null) {
                GlideUtils.loadTalkImage(getContext(), content, imgContent,roleType);
            }
        } else {
            //文字
            textContent.setVisibility(VISIBLE);
            imgContent.setVisibility(GONE);
            textContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onContentClick != null)
                        onContentClick.clickText(dialogue);
                }
            });
            // A null content leaves the previous text in place.
            if (content != null) {
                textContent.setText(content);
            }
        }
        String comment_nums = dialogue.getComment_nums();
        // comment_nums must be a decimal integer string, or Integer.parseInt throws. For example,
        // "3" shows a badge reading 3; "0" or an empty value hides the badge unless showWhere is
        // 1.
        if (comment_nums != null && !comment_nums.isEmpty() && Integer.parseInt(comment_nums) > 0) {
            commentNumTextView.setVisibility(VISIBLE);
            commentNumTextView.setText(comment_nums);
        } else if (showWhere != 1) {
            //读书那边默认是要显示讨论，但是创建需要显示编辑带小笔图标
            commentNumTextView.setVisibility(GONE);
        }
    }

    /**
     * Day and night styling do the same steps with different resources. The day badge is 23x16 dp
     * with 8 sp text; the night badge (setNightStyle) is 25x20 dp with 12 sp text.
     */
    private void setStyle(int roleType) {
        boolean nightMode = SPUtils.getDayNightMode();
        if (nightMode) {
            setNightStyle(roleType);
        } else {
            int padding = ViewUtil.dpToPx(10);
            textContent.setPadding(padding, padding, padding, padding);
            textContent.setMinHeight(ViewUtil.dpToPx(40));
            LayoutParams textContentLayoutParams = (LayoutParams) textContent.getLayoutParams();
            LayoutParams imgContentLayoutParams = (LayoutParams) imgContent.getLayoutParams();
            imgContent.setAdjustViewBounds(true);
            imgContent.setMaxWidth(ViewUtil.dpToPx(150));
            imgContent.setMaxHeight(ViewUtil.dpToPx(200));
            imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            commentNumTextView.setBackgroundResource(R.drawable.bg_comment_num);
            commentNumTextView.setTextColor(getResources().getColor(R.color.colorCommentNumText));
            commentNumTextView.setGravity(Gravity.CENTER);

            commentNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

            // The pencil drawable sits at the badge's left with its own bounds, and the text is
            // cleared so only the icon shows.
            if (showWhere == 1) {
                //显示编辑图标
                commentNumTextView.setText("");
                Drawable drawable = getResources().getDrawable(R.mipmap.read_role_edit);
                commentNumTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            LayoutParams commentNumViewLayoutParams = (LayoutParams) commentNumTextView.getLayoutParams();
            commentNumViewLayoutParams.height = ViewUtil.dpToPx(16);
            commentNumViewLayoutParams.width = ViewUtil.dpToPx(23);

            // These defaults apply to any role type other than 0, 1 or 2, for example 4.
            int textColor = R.color.colorTextMain;
            int textBackground = R.drawable.bg_bubble_main;
            // Role 1 gets left margins on the text and image and a badge at the bottom start.
            // Roles 0 and 2 get right margins and a badge at the bottom end.
            switch (roleType) {
                //0 旁白 1.主角 2.配角
                case 0:
                    textBackground = R.drawable.bg_bubble_narration;
                    textColor = R.color.colorTextNarration;
                    textContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                    textContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                    // Puts the badge at the bottom right in left-to-right layouts.
                    commentNumViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    break;
                case 1:
                    textBackground = R.drawable.read_chat_day_green;

                    textColor = R.color.colorTextMain;
                    textContentLayoutParams.leftMargin = ViewUtil.dpToPx(10);
                    imgContentLayoutParams.leftMargin = ViewUtil.dpToPx(10);
                    // With no horizontal gravity, FrameLayout places the badge at the start.
                    commentNumViewLayoutParams.gravity = Gravity.BOTTOM;
                    break;
                case 2:
                    textBackground = R.drawable.read_chat_day;
                    textColor = R.color.colorTextMinor;
                    textContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                    imgContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                    commentNumViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    break;
            }

            // Setting the params back applies the new margins, size and gravity.
            commentNumTextView.setLayoutParams(commentNumViewLayoutParams);
            textContent.setLayoutParams(textContentLayoutParams);
            textContent.setTextColor(getResources().getColor(textColor));
            textContent.setBackgroundResource(textBackground);
            textContent.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Night styling differs from day styling in four ways. It sets no minimum text height. It
     * always clears the badge text first; setContent sets the count afterwards. It uses larger
     * badge sizes. It uses night drawables and colours.
     */
    private void setNightStyle(int roleType) {
        int padding = ViewUtil.dpToPx(10);
        textContent.setPadding(padding, padding, padding, padding);
        LayoutParams textContentLayoutParams = (LayoutParams) textContent.getLayoutParams();
        LayoutParams imgContentLayoutParams = (LayoutParams) imgContent.getLayoutParams();
        imgContent.setAdjustViewBounds(true);
        imgContent.setMaxWidth(ViewUtil.dpToPx(150));
        imgContent.setMaxHeight(ViewUtil.dpToPx(200));
        imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        commentNumTextView.setBackgroundResource(R.drawable.bg_comment_num_night);
        commentNumTextView.setTextColor(getResources().getColor(R.color.colorCommentNumTextNight));
        commentNumTextView.setGravity(Gravity.CENTER);
        commentNumTextView.setText("");
        commentNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        if (showWhere == 1) {
            //显示编辑图标
            commentNumTextView.setText("");
            Drawable drawable = getResources().getDrawable(R.mipmap.read_role_edit);
            commentNumTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        LayoutParams commentNumViewLayoutParams = (LayoutParams) commentNumTextView.getLayoutParams();
        commentNumViewLayoutParams.height = ViewUtil.dpToPx(20);
        commentNumViewLayoutParams.width = ViewUtil.dpToPx(25);

        int textColor = R.color.colorTextMainNight;
        int textBackground = R.drawable.bg_bubble_main;
        switch (roleType) {
            //0 旁白 1.主角 2.配角
            case 0:
                textBackground = R.drawable.bg_bubble_narration;
                textColor = R.color.colorTextNarrationNight;
                textContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                textContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                commentNumViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case 1:
                textBackground = R.drawable.read_chat_night_green;

                textColor = R.color.colorTextMainNight;
                textContentLayoutParams.leftMargin = ViewUtil.dpToPx(10);
                imgContentLayoutParams.leftMargin = ViewUtil.dpToPx(10);
                commentNumViewLayoutParams.gravity = Gravity.BOTTOM;
                break;
            case 2:
                textBackground = R.drawable.read_chat_night_dark;
                textColor = R.color.colorTextMinorNight;
                textContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                imgContentLayoutParams.rightMargin = ViewUtil.dpToPx(10);
                commentNumViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                break;
        }

        commentNumTextView.setLayoutParams(commentNumViewLayoutParams);
        textContent.setLayoutParams(textContentLayoutParams);
        textContent.setTextColor(getResources().getColor(textColor));
        textContent.setBackgroundResource(textBackground);
        textContent.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * While this is null, taps on the content are ignored.
     */
    OnContentClick onContentClick;

    public void setOnContentClick(OnContentClick onContentClick) {
        this.onContentClick = onContentClick;
    }

    /**
     * clickText receives the whole tapped item, for both text and image taps.
     */
    public interface OnContentClick {
        void clickText(BookDetail.Ret.ContentBean dialogue);

        void clickImage(int index, int position);
    }

    /**
     * This must be called before setContent to change the badge of the item being shown.
     */
    public void setShowWhere(int showWhere) {
        this.showWhere = showWhere;
    }
}
