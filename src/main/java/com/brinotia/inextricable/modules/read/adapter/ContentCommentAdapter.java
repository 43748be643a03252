/*
 * Binds each comment to a row, prefixing replies with the parent's nick name in a highlight
 * colour, and fills in time, author, like count, like icon and round avatar. Taps on the like view
 * go to the adapter's child-click listener rather than being handled here.
 */
package com.brinotia.inextricable.modules.read.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import java.util.List;

public class ContentCommentAdapter extends BaseQuickAdapter<ContentComment.Comment, BaseViewHolder> {

    public ContentCommentAdapter(int layoutResId, @Nullable List<ContentComment.Comment> data) {
        super(layoutResId, data);
    }

    public ContentCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentComment.Comment item) {
        ContentComment.Comment.CommentParentBean parentItem = item.getComment_parent();

        TextView replayText = helper.getView(R.id.item_replay);
        TextView replayName = helper.getView(R.id.item_replay_name);
        ImageView ivAvatar = helper.getView(R.id.item_avatar);
        TextView tvLike = helper.getView(R.id.item_like);

        String comment = item.getCommment_content();
        String content;
        TextView tvContent = helper.getView(R.id.item_content);

        // Rows are recycled, so both reply views are reset to hidden on every bind, and nothing in
        // this method shows them again.
        replayText.setVisibility(View.GONE);
        replayName.setVisibility(View.GONE);
        // A reply prefix needs both a parent and its nick name; a null parent or a null nick falls
        // through to plain text.
        if (parentItem != null && parentItem.getNick_name() != null) {
            String parentName = parentItem.getNick_name() + " : ";
            content = "回复" + parentName + comment;
            SpannableString spannableString = new SpannableString(content);
            // Start 2 skips the two-character "回复" prefix, and the end stops before the trailing
            // space. For nick "Al", parentName is "Al : " (length 5), so indices 2 to 6 cover "Al
            // :".
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorCommentReplayName)),
                    2, parentName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableString);
        } else {
            // Plain comments get no coloured span.
            SpannableString spannableString = new SpannableString("" + comment);
            tvContent.setText(spannableString);
        }
        helper.setText(R.id.item_time, DateUtils.commentTimeDisplay(item.getCTime()));
        helper.setText(R.id.item_name, item.getUser().getNick_name());
        helper.setText(R.id.item_like, item.getPraise());
        // Registers the like view so its taps reach the child-click listener set on this adapter
        // by its caller.
        helper.addOnClickListener(R.id.item_like);
        // An isPraise of 1 picks the filled icon, and any other value picks the outline icon.
        Drawable likeImage = mContext.getResources().getDrawable(item.getIsPraise() == 1 ? R.mipmap.read_liked : R.mipmap.read_like);
        tvLike.setCompoundDrawablesWithIntrinsicBounds(null, null, likeImage, null);
        // The like view is enabled only when isPraise is 0, so a liked comment cannot be liked
        // again, and a value other than 0 or 1 shows the outline icon but stays disabled.
        tvLike.setEnabled(item.getIsPraise() == 0);
        // The avatar is loaded into the image view as a circle through GlideUtils.
        GlideUtils.loadCircleImage(mContext, item.getUser().getAvatar_img(), ivAvatar);
    }
}
