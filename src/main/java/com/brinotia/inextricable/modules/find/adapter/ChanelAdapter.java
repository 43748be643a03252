/*
 * Binds a list of channel title strings into rows, each showing the title and a circular icon
 * taken from a fixed table in the same order.
 */
package com.brinotia.inextricable.modules.find.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class ChanelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Icons are matched to items by their index in the data, so the data list may hold at most
     * nine entries; a tenth item would read past the end of this array.
     */
    private final int[] imgRes = new int[]{
            R.mipmap.discover_xuanyi
            , R.mipmap.discover_dushi
            , R.mipmap.discover_gufeng
            , R.mipmap.discover_mingxing
            , R.mipmap.discover_xuanhuan
            , R.mipmap.discover_neihan
            , R.mipmap.discover_ciyuan
            , R.mipmap.discover_shehui
            , R.mipmap.dscover_others};

    public ChanelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        int position = mData.indexOf(item);
        helper.setText(R.id.item_title, item);
        ImageView view = helper.getView(R.id.item_img);
        GlideUtils.loadCircleImage(mContext, imgRes[position], view);
    }
}
