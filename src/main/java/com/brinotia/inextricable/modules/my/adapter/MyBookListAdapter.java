/*
 * Binds MyBook rows: an item flagged isFirst shows only the list header, and every other item
 * hides the header and shows its title and cover.
 */
package com.brinotia.inextricable.modules.my.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class MyBookListAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {


    public MyBookListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {

        if (item.isFirst()) {
            helper.getView(R.id.my_book_list_header).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.my_book_list_header).setVisibility(View.GONE);
            ImageView bookCover = helper.getView(R.id.item_book_cover);
            helper.setText(R.id.item_book_title, item.getBook_name());

            GlideUtils.loadImage(mContext, item.getBook_cover(), bookCover);
        }
    }
}
