/*
 * Renders each Book row, filling cover, title, author, read count, author avatar, like count and
 * tags. Images go through GlideUtils, the cover with 5dp rounded corners and the avatar cropped to
 * a circle. Missing images fall back to local drawables. Tags are drawn as small text chips in a
 * TagFlowLayout.
 */
package com.brinotia.inextricable.modules.find.search;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.NumberUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Book item) {
        ImageView itemBookCover = helper.getView(R.id.iv_book_cover);
        // The cover comes from getCoverUrl. When it returns null, the loading_fail_ver drawable is
        // loaded instead.
        GlideUtils.loadRoundImage(mContext,
                getCoverUrl(item) == null ? R.mipmap.loading_fail_ver : getCoverUrl(item), itemBookCover, ViewUtil.dpToPx(5));

        helper.setText(R.id.tv_book_name, item.getBook_name())
                .setText(R.id.tv_author_name, item.getAuthor_name() + "")
                .setText(R.id.tv_read_num, NumberUtils.getReadNum(item.getRead_nums()));

        ImageView authorImg = helper.getView(R.id.item_author_avatar);
        if (item.getAuthor_avatar_img() != null && !item.getAuthor_avatar_img().isEmpty()) {
            GlideUtils.loadCircleImage(mContext, item.getAuthor_avatar_img(), authorImg);
        } else {
            GlideUtils.loadCircleImage(mContext, R.mipmap.loading_nor_circle, authorImg);
        }

        // The literal text "null" is treated like a missing value, so both show 0.
        if (item.getPraiseNums() != null && !item.getPraiseNums().equals("null")) {
            helper.setText(R.id.tv_like_num, item.getPraiseNums());
        } else {
            helper.setText(R.id.tv_like_num, "0");
        }

        TagFlowLayout tagLayout = helper.getView(R.id.item_tag_layout);
        // Rows are recycled, so the tag area is hidden first. fillTags shows it again only for a
        // non-empty tag list.
        tagLayout.setVisibility(View.GONE);
        fillTags(tagLayout, item.getTag());
    }

    /**
     * Prefers the operate cover URL when it is non-null and non-empty, otherwise returns
     * book_cover's URL, which may itself be null. getOperateBookCover() must be non-null here.
     */
    private Object getCoverUrl(Book item){
        if (item.getOperateBookCover().getUrl() != null && !item.getOperateBookCover().getUrl().isEmpty()) {
            return item.getOperateBookCover().getUrl();
        } else {
            return item.getBook_cover().getUrl();
        }
    }


    private void fillTags(TagFlowLayout layout, List<String> tags) {
        // A non-empty list shows the layout, clears children left from a recycled row and sets a
        // new TagAdapter. Every tag gets a TextView sharing one LayoutParams with 10dp right and
        // 5dp top margins.
        if (tags != null && !tags.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ViewUtil.dpToPx(10);
            params.topMargin = ViewUtil.dpToPx(5);
            layout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = new TextView(mContext);
                    tv.setText(s);
                    // An empty tag hides its own text and the whole flow layout. The LayoutParams
                    // object is shared, so its zero height also reaches tags built after this one.
                    if (s.isEmpty()) {
                        tv.setVisibility(View.GONE);
                        parent.setVisibility(View.GONE);
                        params.height = 0;
                    }
                    tv.setBackgroundResource(R.drawable.bg_book_tag_home);
                    tv.setTextColor(Color.parseColor("#F5A623"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv.setLayoutParams(params);
                    return tv;
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
