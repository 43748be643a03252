/*
 * Binds books to grid cells: text fields, a row of tag chips, a circular author avatar, a cover
 * image and a randomly coloured background for the message area. For each bind, convert calls
 * setTags, getBookCover and getRandomColor in turn and loads the images through GlideUtils. The
 * colour is drawn again on every bind, so a cell that is scrolled away and back may change colour.
 */
package com.brinotia.inextricable.modules.home.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Book;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.NumberUtils;
import com.brinotia.inextricable.utils.RandomUtil;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public BookListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, Book item) {

        helper.setText(R.id.item_book_title, item.getBook_name())
                .setText(R.id.item_book_des, item.getMemo())
                .setText(R.id.item_author_name, item.getAuthor_name())
                .setText(R.id.item_book_views, NumberUtils.getReadNum(item.getRead_nums()));

        TagFlowLayout tagLayout = helper.getView(R.id.item_tag_layout);
        setTags(tagLayout, item.getTag());
        View view = helper.getView(R.id.item_msg_layout);
        view.setBackgroundColor(getRandomColor());
        ImageView bookCover = helper.getView(R.id.item_book_cover);
        ImageView authorAvatar = helper.getView(R.id.item_author_avatar);
        GlideUtils.loadCircleImage(mContext, item.getAuthor_avatar_img(), authorAvatar);
        GlideUtils.loadImage(mContext, getBookCover(item), bookCover);

    }

    //获取书籍封面，如果有运营封面加载运营事先推荐封面
    private String getBookCover(Book book) {
        String imagePath;
        // getOperateBookCover() must not return null, because its URL is read without a check;
        // when that URL is null or empty, the regular cover is used instead.
        if (book.getOperateBookCover().getUrl() != null && !book.getOperateBookCover().getUrl().isEmpty()) {
            imagePath = book.getOperateBookCover().getUrl();
        } else {
            // getBook_cover() is also used without a check, so it must be present whenever the
            // operate cover has no URL.
            imagePath = book.getBook_cover().getUrl();
        }
        return imagePath;

    }

    //初始化标签
    private void setTags(TagFlowLayout tagLayout, List<String> tags) {
        // Clearing the layout first removes the tag views of the book bound earlier to this
        // recycled holder.
        tagLayout.removeAllViews();
        // One LayoutParams object, with a 10dp right margin and a 5dp top margin, is shared by
        // every tag view created for this book.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ViewUtil.dpToPx(10);
        layoutParams.topMargin = ViewUtil.dpToPx(5);
        // A new TagAdapter is set on each bind, and it builds a white 12sp TextView on the tag
        // background for each string in tags.
        tagLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(mContext);
                tv.setText(s);
                tv.setBackgroundResource(R.drawable.bg_book_tag_home);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setLayoutParams(layoutParams);
                return tv;
            }
        });

    }


    private String getRandomDes() {
        String[] strings = new String[]{"这是一段很短的简介",
                "这是一段差不多长度的简介",
                "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介" +
                        "这是一段很长的简介"
        };

        int randomNum = RandomUtil.getRandom(0, strings.length);
        return strings[randomNum];
    }

    private int getRandomColor() {
        // Each array entry must be a colour string that Color.parseColor accepts, such as
        // "#RRGGBB"; any other value throws IllegalArgumentException.
        String[] randomColor = mContext.getResources().getStringArray(R.array.randomColor);
        // The index is used directly, so the picked value must stay below randomColor.length; an
        // empty array leaves no valid index.
        int randomInt = RandomUtil.getRandom(0, randomColor.length);
        return Color.parseColor(randomColor[randomInt]);
    }
}
