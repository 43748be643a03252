/*
 * Fills one row of the attention list from the entry's user: the nickname, a display time from the
 * user's getCTime value, and a circular avatar.
 */
package com.brinotia.inextricable.modules.msg.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.MsgAttention;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class MsgAttentionAdapter extends BaseQuickAdapter<MsgAttention, BaseViewHolder> {


    public MsgAttentionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgAttention item) {

        User user = item.getUser();

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);

        helper.setText(R.id.tv_name, user.getNick_name());
        helper.setText(R.id.tv_time, DateUtils.commentTimeDisplay(user.getCTime()));
        // Appending "" turns a null avatar into the text "null" rather than passing null to
        // GlideUtils.
        GlideUtils.loadCircleImage(mContext,user.getAvatar_img()+"",ivAvatar);

        // Avatar taps go to the adapter's OnItemChildClickListener, not the row click listener.
        helper.addOnClickListener(R.id.iv_avatar);

    }
}
