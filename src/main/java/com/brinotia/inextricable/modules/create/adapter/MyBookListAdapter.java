/*
 * Lists the user's own books, filling each row with the click count, chapter total, character and
 * dialogue totals, a status label, the title and the cover image. Each count is formatted through
 * a string resource.
 */
package com.brinotia.inextricable.modules.create.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.NumberUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class MyBookListAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {

    public MyBookListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        ImageView bookCover = helper.getView(R.id.item_book_cover);

        helper.setText(R.id.tv_click_num, getStringFormat(R.string.string_click_num_create, NumberUtils.getReadNum(item.getClick_total()))); //阅读量
        helper.setText(R.id.tv_total_chapter, getStringFormat(R.string.string_total_chapter, item.getTotalChapter())); //总章节数
        helper.setText(R.id.tv_num, getStringFormat(R.string.string_char_num, item.getChar_total(), item.getDialogue_total())); //总字数  总对白
        helper.setText(R.id.tv_book_status, getBookStatus(item.getStatus())); //作品状态
        helper.setText(R.id.tv_title, item.getBook_name()); //标题

        GlideUtils.loadImage(mContext, item.getBook_cover(), bookCover);
    }

    /**
     * Maps status codes 1, 2 and 3 to fixed labels. Any other code returns an empty string, so the
     * status view shows blank.
     */
    private String getBookStatus(int status) {
        String s = "";
        switch (status) {
            case 1:
                s = "未发布";
                break;
            case 2:
                s = "连载中";
                break;
            case 3:
                s = "已完结";
                break;
        }
        return s;
    }

    /**
     * Passes the varargs array through to getString, so the resource's placeholders are filled in
     * order. For example, string_char_num receives the character total first and the dialogue
     * total second.
     */
    private String getStringFormat(int res, Object... s) {
        return mContext.getString(res, s);
    }
}
