/*
 * Shows one dialogue entry of the reader as a text bubble or a picture, with a comment-count
 * badge, an edit icon and a zoom icon layered over it. init builds the five child views once. Each
 * setContent call first restyles them through setStyle, which uses the day look or, when night
 * mode is on and showWhere is 0, setNightStyle. It then fills in the content, sets which children
 * are visible and wires taps to the OnContentClick listener. setShowWhere has to come before
 * setContent, because both the styling and the edit icon's visibility read showWhere at bind time.
 */
package com.brinotia.inextricable.modules.read.ui;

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

public class ContentLayout extends FrameLayout {
    private TextView commentNumTextView;
    private TextView textContent;
    private ImageView imgContent;
    /**
     * Starts at 1, so the entry counts as text until setContent reads the real type; only 2
     * selects the picture branch.
     */
    private int contentType = 1;
    private ImageView plusImgIcon;
    private ImageView editIcon;
    /**
     * Defaults to 0. A value of 1 shows the edit icon, keeps the day style even in night mode and
     * makes the day badge square.
     */
    private int showWhere;

    public ContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * FrameLayout draws its children in the order they are added, so the badge and the two icons
     * drawn last sit on top of the text or picture.
     */
    private void init(AttributeSet attrs) {
        commentNumTextView = new TextView(getContext());
        textContent = new TextView(getContext());
        imgContent = new ImageView(getContext());
        editIcon = new ImageView(getContext());
        plusImgIcon = new ImageView(getContext());

        addView(textContent);
        addView(imgContent);
        addView(commentNumTextView);
        addView(editIcon);
        addView(plusImgIcon);

        // addView with no params attaches default FrameLayout params, so getLayoutParams is not
        // null here; the picture box starts at 118 by 145 dp.
        imgContent.getLayoutParams().height = ViewUtil.dpToPx(145);
        imgContent.getLayoutParams().width = ViewUtil.dpToPx(118);
    }

    /**
     * Binds one entry and may be called again on the same view, so every visibility, listener and
     * style is set again on each call.
     */
    public void setContent(BookDetail.Ret.ContentBean dialogue) {
        contentType = dialogue.getContent_type();
        // An entry without a role is styled as role type 0.
        int roleType = 0;
        Role role = dialogue.getRole();
        if (role != null) {
            roleType = role.getProtagonist_type();
        }
        // Styling runs before the content is filled in, so the badge text that the night style
        // clears is written again further down.
        setStyle(roleType);

        String content = dialogue.getContent();
        // Hidden by default and shown only in the picture branch, so a text entry never shows the
        // zoom icon.
        plusImgIcon.setVisibility(View.GONE);
        // content type 2 is an image, anything else is text
        if(contentType == 2){
            textContent.setVisibility(View.GONE);
            imgContent.setVisibility(View.VISIBLE);
            // Each listener captures this call's entry. If no OnContentClick is set when the tap
            // happens, the tap does nothing.
            imgContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onContentClick!=null){
                        onContentClick.clickText(dialogue);
                    }
                }
            });
            plusImgIcon.setVisibility(View.VISIBLE);
            plusImgIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onContentClick!=null){
                        onContentClick.clickImage(dialogue);
                    }
                }
            });
            // A null content skips the load, and the view keeps whatever picture it showed before.
            if(content!=null){
                GlideUtils.loadTalkImage(getContext(),content,imgContent,roleType);
            }
        }else {
            textContent.setVisibility(View.VISIBLE);
            imgContent.setVisibility(View.GONE);
            textContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onContentClick!=null){
                        onContentClick.clickText(dialogue);
                    }
                }
            });
            // The same holds for text: a null content leaves the earlier text in place.
            if(content!=null){
                textContent.setText(content);
            }
        }

        // The badge shows only for a count above zero, and any count above 99 shows as "99+". For
        // example, "7" stays "7" and "150" becomes "99+"; a count that is no plain number shows as
        // it is.
        String comment_nums = dialogue.getComment_nums();
        if(comment_nums!=null && !comment_nums.isEmpty() && !comment_nums.matches("0+|-\\d+")){
            commentNumTextView.setVisibility(View.VISIBLE);
            try {
                if(Integer.parseInt(comment_nums)> 99){
                    comment_nums = "99+" ;
                }
            }catch (Exception e){

            }

            commentNumTextView.setText(comment_nums);
        }else {
            commentNumTextView.setVisibility(View.GONE);
        }

        // The edit icon is shown only when showWhere is 1, whatever the entry holds.
        if(showWhere == 1){
            editIcon.setVisibility(View.VISIBLE);
        }else {
            editIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Either hands off to setNightStyle or applies the day look. The layout params are changed in
     * place on the existing objects and then set back on each view, so the new sizes, margins and
     * gravities take effect.
     */
    private void setStyle(int roleType) {
        boolean nightMode = SPUtils.getDayNightMode();
        if(nightMode && showWhere == 0){
            setNightStyle(roleType);
        }else {
            int padding = ViewUtil.dpToPx(10);
            textContent.setPadding(padding,padding,padding,padding);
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
            commentNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
            LayoutParams commentNumViewLayoutParams = (LayoutParams) commentNumTextView.getLayoutParams();
            // When showWhere is 1 the day badge is a 16 dp square; otherwise it is 16 by 23 dp.
            if(showWhere == 1){
                commentNumViewLayoutParams.height = ViewUtil.dpToPx(16);
                commentNumViewLayoutParams.width = ViewUtil.dpToPx(16);
            }else {
                commentNumViewLayoutParams.height = ViewUtil.dpToPx(16);
                commentNumViewLayoutParams.width = ViewUtil.dpToPx(23);
            }

            LayoutParams imgPlusViewLayoutParams = (LayoutParams) plusImgIcon.getLayoutParams();
            imgPlusViewLayoutParams.height = ViewUtil.dpToPx(16);
            imgPlusViewLayoutParams.width = ViewUtil.dpToPx(16);


            editIcon.setBackgroundResource(R.drawable.bg_content_edit);
            editIcon.setImageResource(R.mipmap.read_role_edit);
            plusImgIcon.setImageResource(R.mipmap.read_zoom);

            // These defaults apply to any role type other than 0, 1 and 2. Such entries get the
            // main bubble and text color, and no margins or gravities are changed.
            int textColor = R.color.colorTextMain;
            int textBackground = R.drawable.bg_bubble_main;
            // Types 0 and 2 put a 10 dp right margin on the content, the badge at bottom end and
            // the zoom icon at bottom start. Type 1 mirrors that, with a left margin, the badge at
            // bottom start and the zoom icon at bottom end.
            switch (roleType){
                case 0 :
                    textBackground = R.drawable.bg_bubble_narration;
                    textColor = R.color.colorTextNarration;
                    textContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                    textContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                    commentNumViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                    imgPlusViewLayoutParams.gravity = Gravity.BOTTOM;
                    imgPlusViewLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                    imgPlusViewLayoutParams.bottomMargin=ViewUtil.dpToPx(2);
                    break;
                case 1 :
                    textBackground = R.drawable.read_chat_day_green;
                    textColor = R.color.colorTextMain;
                    textContentLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                    imgContentLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                    commentNumViewLayoutParams.gravity = Gravity.BOTTOM;
                    imgPlusViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                    imgPlusViewLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                    imgPlusViewLayoutParams.bottomMargin=ViewUtil.dpToPx(2);
                    break;
                case 2 :
                    textBackground = R.drawable.read_chat_day;
                    textColor = R.color.colorTextMinor;
                    textContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                    imgContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                    commentNumViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                    imgPlusViewLayoutParams.gravity = Gravity.BOTTOM;
                    imgPlusViewLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                    imgPlusViewLayoutParams.bottomMargin=ViewUtil.dpToPx(2);
                    break;
                default:
                    break;
            }

            commentNumTextView.setLayoutParams(commentNumViewLayoutParams);
            plusImgIcon.setLayoutParams(imgPlusViewLayoutParams);
            // The edit icon gets the badge's own params object, so it takes the badge's size and
            // corner.
            editIcon.setLayoutParams(commentNumViewLayoutParams);
            textContent.setLayoutParams(textContentLayoutParams);
            textContent.setTextColor(getResources().getColor(textColor));
            textContent.setBackgroundResource(textBackground);
            textContent.setGravity(Gravity.CENTER_VERTICAL);
        }

    }

    /**
     * Night variant, reached only when showWhere is 0. It sets no minimum height, and the edit icon
     * keeps whatever params it already had.
     */
    private void setNightStyle(int roleType) {
        // Same image limits and role-based placement as the day style, but with the night colors
        // and backgrounds.
        int padding = ViewUtil.dpToPx(10);
        textContent.setPadding(padding,padding,padding,padding);
        LayoutParams textContentLayoutParams = (LayoutParams) textContent.getLayoutParams();
        LayoutParams imgContentLayoutParams = (LayoutParams) imgContent.getLayoutParams();
        imgContent.setAdjustViewBounds(true);
        imgContent.setMaxWidth(ViewUtil.dpToPx(150));
        imgContent.setMaxHeight(ViewUtil.dpToPx(200));
        imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);

        commentNumTextView.setBackgroundResource(R.drawable.bg_comment_num_night);
        commentNumTextView.setTextColor(getResources().getColor(R.color.colorCommentNumTextNight));
        commentNumTextView.setGravity(Gravity.CENTER);

        // Cleared here, but setContent writes the count again after styling.
        commentNumTextView.setText("");
        commentNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        if(showWhere == 1){
            commentNumTextView.setText("");
            Drawable drawable = getResources().getDrawable(R.mipmap.read_role_edit);
            commentNumTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }


        LayoutParams commentNumViewLayoutParams = (LayoutParams) commentNumTextView.getLayoutParams();
        commentNumViewLayoutParams.height = ViewUtil.dpToPx(16);
        // At night the badge is always 16 by 23 dp, since this path is reached only with showWhere
        // 0.
        commentNumViewLayoutParams.width = ViewUtil.dpToPx(23);
        // The zoom icon as by day, so that bound first at night it does not lie over the whole
        // picture, unseen, taking its taps.
        LayoutParams imgPlusViewLayoutParams = (LayoutParams) plusImgIcon.getLayoutParams();
        imgPlusViewLayoutParams.height = ViewUtil.dpToPx(16);
        imgPlusViewLayoutParams.width = ViewUtil.dpToPx(16);
        imgPlusViewLayoutParams.bottomMargin = ViewUtil.dpToPx(2);
        plusImgIcon.setImageResource(R.mipmap.read_zoom);


        // Role types other than 0, 1 and 2 keep the main bubble with the night main text color.
        int textColor = R.color.colorTextMainNight;
        int textBackground = R.drawable.bg_bubble_main;
        switch (roleType){
            case 0 :
                textBackground = R.drawable.bg_bubble_narration;
                textColor = R.color.colorTextNarrationNight;
                textContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                textContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                commentNumViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                imgPlusViewLayoutParams.gravity = Gravity.BOTTOM;
                imgPlusViewLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                break;
            case 1 :
                textBackground = R.drawable.read_chat_night_green;
                textColor = R.color.colorTextMainNight;
                textContentLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                imgContentLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                commentNumViewLayoutParams.gravity = Gravity.BOTTOM;
                imgPlusViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                imgPlusViewLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                break;
            case 2 :
                textBackground = R.drawable.read_chat_night_dark;
                textColor = R.color.colorTextMinorNight;
                textContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                imgContentLayoutParams.rightMargin=ViewUtil.dpToPx(10);
                commentNumViewLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                imgPlusViewLayoutParams.gravity = Gravity.BOTTOM;
                imgPlusViewLayoutParams.leftMargin=ViewUtil.dpToPx(10);
                break;
            default:
                break;
        }

        commentNumTextView.setLayoutParams(commentNumViewLayoutParams);
        plusImgIcon.setLayoutParams(imgPlusViewLayoutParams);
        textContent.setLayoutParams(textContentLayoutParams);
        textContent.setTextColor(getResources().getColor(textColor));
        textContent.setBackgroundResource(textBackground);
        textContent.setGravity(Gravity.CENTER_VERTICAL);
    }

    OnContentClick onContentClick;
    public interface OnContentClick {
        public void clickText(BookDetail.Ret.ContentBean dialogue);
        public void clickImage(BookDetail.Ret.ContentBean dialogue);
    }

    public void setOnContentClick(OnContentClick onContentClick) {
        this.onContentClick = onContentClick;
    }

    public void setShowWhere(int showWhere) {
        this.showWhere = showWhere;
    }
}
