/*
 * Binds each LuckyBag ranking row: the sent amount with a 元 suffix, the sound's creation time and
 * the user's nickname, with the like view always hidden. When the row has a Sound, it also sets
 * the play view's duration and URL and loads the user's avatar.
 */
package com.brinotia.inextricable.modules.read.lucky.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.LuckyBag;
import com.brinotia.data.common.entity.Sound;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.audio.view.AudioPlayView;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.MoneyFormatter;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class LuckyBagRankingAdapter extends BaseQuickAdapter<LuckyBag, BaseViewHolder> {
    /**
     * Shared across all rows and overwritten on each bind; it is only read within the same convert
     * call that set it.
     */
    private String audioUrl;

    public LuckyBagRankingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyBag item) {

        ImageView avatar = helper.getView(R.id.item_avatar);
        AudioPlayView audioPlayView = helper.getView(R.id.audio_play_view);
        TextView likeView = helper.getView(R.id.item_like);
        // send_nums from the record is formatted by MoneyFormatter before 元 is appended.
        helper.setText(R.id.tv_money, MoneyFormatter.format(item.getRecord().getSend_nums()) + "元");
        likeView.setVisibility(View.GONE);
        helper.setText(R.id.item_time, DateUtils.formatDate(item.getSound().getCTime()));
        helper.setText(R.id.item_name, item.getUser().getNick_name());

        final Sound sound = item.getSound();
        if (sound != null) {
            audioUrl = sound.getOldUrl();
        }
        // The play view and avatar are only set for rows that carry a Sound.
        if (sound != null) {
            audioPlayView.setSoundTime(sound.getSoundExtra());
            audioPlayView.setVisibility(View.VISIBLE);
            audioPlayView.setAudioUrl(audioUrl);
            GlideUtils.loadImage(mContext, item.getUser().getAvatar_img(), avatar);
        }
    }
}
