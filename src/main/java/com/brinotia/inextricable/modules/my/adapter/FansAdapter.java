/*
 * Binds each FansInfo to a row with a nickname, book and fan counts, a circular avatar and a
 * follow button. Clicks on the button and the avatar are registered as child clicks, so the
 * hosting screen's item-child click listener handles them.
 */
package com.brinotia.inextricable.modules.my.adapter;

import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.FansInfo;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class FansAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {


    public FansAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);

        helper.setText(R.id.tv_user_name, item.getNickName());
        helper.setText(R.id.tv_book_fans_num,
                mContext.getString(R.string.string_book_fans, item.getBookNums(), item.getFansNums()));

        Button btnAttention = helper.getView(R.id.btn_attention);
        // Only an isAttention of exactly 1 disables the button and shows the followed label; any
        // other value leaves it clickable as "+ 关注". Both branches set the enabled state and the
        // text because rows are recycled.
        if (item.getIsAttention() == 1) {
            btnAttention.setEnabled(false);
            btnAttention.setText("已关注");
        } else {
            btnAttention.setEnabled(true);
            btnAttention.setText("+ 关注");
        }

        helper.addOnClickListener(R.id.btn_attention);
        helper.addOnClickListener(R.id.iv_avatar);

        GlideUtils.loadCircleImage(mContext, item.getAvatarImgUrl(), ivAvatar);

    }
}
