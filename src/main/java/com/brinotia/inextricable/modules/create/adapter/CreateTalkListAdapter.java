/*
 * Binds a book's content entries to a RecyclerView, registering one layout for each of the item
 * types 0, 1, 2, 4, 5 and 6. For each row, convert wires the row's ContentLayout for text and
 * image taps, tints the name for day or night mode, fills in the content and, for role types 1 and
 * 2, sets the role name and a round avatar. Avatar and row-background taps go through
 * onItemChildClick to the OnClickListener given to setOnClickListener. Text taps reach that
 * listener directly from ContentLayout.
 */
package com.brinotia.inextricable.modules.create.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.read.BigPicActivity;
import com.brinotia.inextricable.modules.read.ui.ContentLayout;
import com.brinotia.inextricable.utils.Log;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import java.util.List;

public class CreateTalkListAdapter extends BaseMultiItemQuickAdapter<BookDetail.Ret.ContentBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {
    private OnClickListener onClickListener;
    private boolean isNight;
    private Book book;
    private AuthorInfo authorInfo;
    private BookDetail bookDetail;
    private View commentView;
    private ContentComment contentComment;
    private View recommendView;
    private int showWhere;

    /**
     * convert passes this value to each ContentLayout when it binds a row, so rows that are
     * already bound keep the old value until they are rebound.
     */
    public void setShowWhere(int showWhere) {
        this.showWhere = showWhere;
    }

    /**
     * Each key is the item type a ContentBean must report to get that layout; key 3 is not
     * registered.
     */
    public CreateTalkListAdapter(List<BookDetail.Ret.ContentBean> data) {
        super(data);
        addItemType(1, R.layout.item_talk_main);
        addItemType(2, R.layout.item_talk_minor);
        addItemType(0, R.layout.item_talk_narration);
        addItemType(4, R.layout.item_margin_bottom);
        addItemType(5, R.layout.item_comment);
        addItemType(6, R.layout.item_read_finish);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDetail.Ret.ContentBean item) {
        helper.addOnClickListener(R.id.item_view);
        ContentLayout contentLayout = null;
        // On layouts without item_content, contentLayout stays null whether getView returns null
        // or throws, and every content step below is then skipped.
        try {
            contentLayout = helper.getView(R.id.item_content);
        } catch (Exception e) {

        }
        if (contentLayout != null) {
            contentLayout.setShowWhere(showWhere);
            final ContentLayout finalContentLayout = contentLayout;
            // The listener is replaced on each bind, so a recycled ContentLayout reports the entry
            // it now shows. The position comes from mData.indexOf, which gives -1 once the entry
            // has left the list and the first equal match if entries repeat.
            finalContentLayout.setOnContentClick(new ContentLayout.OnContentClick() {
                @Override
                public void clickText(BookDetail.Ret.ContentBean item) {
                    if (onClickListener != null) {
                        onClickListener.clickContent(finalContentLayout, mData.indexOf(item));
                    }
                }

                @Override
                public void clickImage(BookDetail.Ret.ContentBean item) {
                    // For an image entry, the content field holds the picture address that is
                    // handed to the viewer.
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    intent.putExtra("INTENT_BIG_PICURL", item.getContent());
                    mContext.startActivity(intent);
                }
            });
        }
        int nameColor = isNight ? R.color.colorItemNameNight : R.color.colorItemName;
        Role role = item.getRole();
        // An entry without a role counts as type 0, so it gets no name or avatar binding below.
        int type = 0;
        if (role != null) {
            type = role.getProtagonist_type();
        }
        if (helper.getView(R.id.item_name) != null) {
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(nameColor));
        }
        // An entry with role type 4 never has its content set here.
        if (type != 4 && contentLayout != null) {
            contentLayout.setContent(item);
        }
        // Only types 1 and 2 bind a name and an avatar, and role is non-null in both because type
        // stays 0 without one. Type 1 also registers its avatar as a child-click view, so only
        // those rows report avatar taps. Appending "" turns a null name into the text "null".
        switch (type) {
            case 1:
                helper.addOnClickListener(R.id.item_content);
                helper.addOnClickListener(R.id.item_avatar);
                String avatar = role.getRole_avatar_img();
                String role_name = role.getRole_name();
                helper.setText(R.id.item_name, role_name + "");
                ImageView imageView = helper.getView(R.id.item_avatar);
                GlideUtils.loadCircleImage(mContext, avatar, imageView);
                break;
            case 2:
                role_name = role.getRole_name();
                helper.setText(R.id.item_name, role_name + "");
                avatar = role.getRole_avatar_img();
                ImageView minorHead = helper.getView(R.id.item_avatar);
                GlideUtils.loadCircleImage(mContext, avatar, minorHead);
        }
    }


    @Override
    public void addData(@NonNull BookDetail.Ret.ContentBean data) {
        super.addData(data);
        // The parent position is computed only to be logged; it does not affect the insert.
        int parentPosition = getParentPosition(data);
        Log.d(TAG, parentPosition + "");
    }

    @Override
    public void addData(int position, @NonNull BookDetail.Ret.ContentBean data) {
        super.addData(position, data);
    }

    /**
     * The adapter becomes the item-child click handler only when this is called, so before that,
     * avatar and row taps are not routed to any listener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        setOnItemChildClickListener(this);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (onClickListener != null) {
            switch (view.getId()) {
                case R.id.item_avatar:
                    onClickListener.clickAvatar(view, position);
                    break;
                case R.id.item_view:
                    onClickListener.clickEmpty(view, position);
                default:
                    break;

            }
        }
    }

    /**
     * Rebinds every row so each name picks up the day or night colour in convert.
     */
    public void setDayNightMode(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }


    public interface OnClickListener {
        void clickAvatar(View view, int position);

        void clickContent(View view, int position);

        void clickEmpty(View view, int position);
    }
}
