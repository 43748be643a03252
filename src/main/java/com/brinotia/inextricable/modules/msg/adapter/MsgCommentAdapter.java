/*
 * Fills one row of the comment list with who wrote, what they did, what it refers to, their text
 * and when. The extra's type picks the wording: "comment" shows "回复了" with the parent comment's
 * text, and any other type shows "评论了" with the book name in 《》.
 */
package com.brinotia.inextricable.modules.msg.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.MsgComment;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class MsgCommentAdapter extends BaseQuickAdapter<MsgComment, BaseViewHolder> {


    public MsgCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgComment item) {

        MsgComment.Extra extra = item.getExtra();
        MsgComment.MsgInfo info = item.getInfo();
        User user = item.getUser();

        String avatar_img = user.getAvatar_img() + "";
        String nick_name = user.getNick_name();

        // Only the exact type "comment" counts; an extra with type "book", say, takes the book
        // branch and reads getMyBook.
        boolean isGiveMeComment = extra.getType().equals("comment");

        helper.setText(R.id.tv_action, !isGiveMeComment ? "评论了" : "回复了");
        helper.setText(R.id.tv_action_des, !isGiveMeComment ? "《" + extra.getMyBook().getBook_name() + "》" : extra.getCommentParentBean().getCommmentContent() + "");
        helper.setText(R.id.tv_content, info.getCommmentContent() + "");
        helper.setText(R.id.tv_name, nick_name);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_time, DateUtils.commentTimeDisplay(item.getInfo().getCTime()));
        GlideUtils.loadCircleImage(mContext, avatar_img, ivAvatar);
        // Taps on tv_replay and on the avatar reach the fragment's onItemChildClick with the row
        // position.
        helper.addOnClickListener(R.id.tv_replay);
        helper.addOnClickListener(R.id.iv_avatar);

    }
}
