/*
 * Binds each Chapter to a list row, showing its order number as the title and, depending on the
 * login state, either its reading percent or a new-chapter icon.
 */
package com.brinotia.inextricable.modules.read.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

    public ChapterListAdapter(int layoutResId, @Nullable List<Chapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        helper.setText(R.id.item_title, getTitle(item));
        // A percent of zero or below counts as unread; the string must parse as an integer, or
        // parseInt throws.
        boolean unread = Integer.parseInt(item.getPercent()) <= 0;
        helper.setText(R.id.item_tv_present, unread ? "未读" : item.getPercent() + "%");
        helper.setVisible(R.id.iv_new, unread && AppUtils.logined());
        helper.setVisible(R.id.item_tv_present, unread || !AppUtils.logined() ? false : true);
    }

    private String getTitle(Chapter item) {
        return "第" + item.getChapter_order() + "话";
    }
}
