/*
 * Backs a feedback photo list with two row kinds. One is an add-photo placeholder that is left as
 * its static layout. The other is a photo row that loads a rounded image by URL and routes its
 * delete button to the adapter's child-click listener.
 */
package com.brinotia.inextricable.modules.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.FeedBackMultiItemEntity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import java.util.List;

public class FeedBackPhotoListAdapter extends BaseMultiItemQuickAdapter<FeedBackMultiItemEntity, BaseViewHolder> {

    public FeedBackPhotoListAdapter(Context context, List<FeedBackMultiItemEntity> data) {
        super(data);
        // mContext is the base adapter's field; convertPhoto passes it to the image loader.
        this.mContext = context;

        // 0: "add photo" placeholder, 1: added photo
        addItemType(0, R.layout.feedback_add_photo_default);
        addItemType(1, R.layout.add_photo_item_layout);
    }

    @Override
    public boolean setOnItemLongClick(View view, int position) {
        return super.setOnItemLongClick(view, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackMultiItemEntity item) {
        // Type 0 rows have nothing to bind, so only type 1 rows do any work.
        switch (helper.getItemViewType()) {
            case 1:
                convertPhoto(helper, item);
                break;
            default:
                break;
        }
    }

    private void convertPhoto(BaseViewHolder helper, FeedBackMultiItemEntity item) {
        ImageView photoView = helper.getView(R.id.add_photo_view);
        // Taps on the delete button are delivered to the adapter's item-child click listener
        // rather than the row's item click.
        helper.addOnClickListener(R.id.add_photo_delete);

        // Photo items must hold a String URL as their data; any other type fails this cast.
        String photoUrl = (String) item.getData();

        GlideUtils.loadRoundImage(mContext, photoUrl, photoView, ViewUtil.dpToPx(6));
    }
}
