/*
 * Binds each MyBook to a list row: a click count formatted through NumberUtils.getReadNum, the
 * total chapters, word and sentence counts, the title, and a cover image loaded through GlideUtils
 * into the row's ImageView.
 */
package com.brinotia.inextricable.modules.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.NumberUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class AuthorBookListAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {

    public AuthorBookListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        ImageView bookCover = helper.getView(R.id.item_book_cover);

        helper.setText(R.id.tv_click_num
                , getStringFormat(R.string.string_click_num_create, NumberUtils.getReadNum(item.getClick_total())));

        helper.setText(R.id.tv_total_chapter
                , getStringFormat(R.string.string_total_chapter, item.getTotalChapter()));

        helper.setText(R.id.tv_num
                , getStringFormat(R.string.string_char_num, item.getWordNums(), item.getSentenceNums()));

        helper.setText(R.id.tv_title, item.getBook_name());

        GlideUtils.loadImage(mContext, item.getBook_cover(), bookCover);

    }

    /**
     * Formats a string resource against the adapter's context. The varargs go straight through as
     * getString's format arguments, so their number and types must match the placeholders in that
     * resource.
     */
    private String getStringFormat(int res, Object... args) {
        return mContext.getString(res, args);
    }

}
