/*
 * Binds each Book in the reading history to a row: name, chapter total, word and dialogue counts,
 * a status badge, last-read time, read percentage, and a cover taken from the Book's cover object.
 * The percentage and the word-and-dialogue line are visible only while AppUtils.logined() is true,
 * and INVISIBLE keeps their space in the layout.
 */
package com.brinotia.inextricable.modules.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class HistoryListAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {


    public HistoryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        ImageView ivBookCover = helper.getView(R.id.item_book_cover);
        helper.setText(R.id.item_book_name, item.getBook_name());
        helper.setText(R.id.item_total_chapter, mContext.getString(R.string.string_book_total_chapter, item.getChapterNum()));
        helper.setText(R.id.item_char_dialogue, mContext.getString(R.string.string_char_num, item.getWordNum(), item.getDialogueNum()));

        TextView tvStatus = helper.getView(R.id.item_book_status);
        helper.getView(R.id.item_tv_present).setVisibility(AppUtils.logined() ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.item_char_dialogue).setVisibility(AppUtils.logined() ? View.VISIBLE : View.INVISIBLE);
        int status = item.getStatus();
        setStatus(tvStatus, status);

        // A read percentage of zero or less is shown as 1%, so a history entry never reads "0%" or
        // a negative value; values above 100 pass through unchanged.
        int readPercent = item.getReadPercent();
        if (readPercent <= 0) {
            readPercent = 1;
        }

        helper.setText(R.id.item_tv_time, DateUtils.getTime(item.getReadTime(), "MM-dd HH:mm"));
        helper.setText(R.id.item_tv_present, readPercent + "%");

        GlideUtils.loadImage(mContext, item.getBook_cover().getUrl(), ivBookCover);
    }

    /**
     * Maps the status code to badge text, background and text color. A status of 2 gives the
     * serializing label with the serial color. A status of 3 gives the finished label and the
     * finish background but keeps the end color. Any other value keeps the "其他" label with the
     * default background and the end color.
     */
    private void setStatus(TextView tvStatus, int status) {
        String text = "其他";
        int bgRes = R.drawable.bg_book_status_history;
        int textColor = R.color.colorTextBookEnd;
        if (status == 2) {
            text = "连载中";
            bgRes = R.drawable.bg_book_status_history;
            textColor = R.color.colorTextBookSerial;
        } else if (status == 3) {
            text = "已完结";
            bgRes = R.drawable.bg_book_status_finish_history;
        }
        tvStatus.setText(text);
        tvStatus.setBackgroundResource(bgRes);
        tvStatus.setTextColor(mContext.getResources().getColor(textColor));
    }
}
