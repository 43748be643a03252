/*
 * Shows the story's roles as avatars. A selected role gets a highlight background, and a role with
 * status 3 shows an edit icon. A role without an image URL falls back to a bundled picture chosen
 * by its type. Binding a selected item also records its index.
 */
package com.brinotia.inextricable.modules.create.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class RoleListAdapter extends BaseQuickAdapter<Role, BaseViewHolder> {
    /**
     * This is -1 until a selected role is bound. Only binding a selected item writes it, so it
     * keeps the last such index even after that role is deselected.
     */
    private int selectIndex = -1;

    public RoleListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Role item) {
        // avatarUrl holds either a drawable resource id (an Integer) or the role's URL string.
        // Types other than 0 to 2 keep the loading placeholder.
        Object avatarUrl = R.mipmap.loading_nor_circle;
        int type = item.getProtagonist_type();
        switch (type) {
            case 0:
                avatarUrl = R.mipmap.write_statement;
                break;
            case 1:
                avatarUrl = R.mipmap.write_main;
                break;
            case 2:
                avatarUrl = R.mipmap.write_pei;
                break;
            default:
                break;
        }
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.item_avatar, R.drawable.bg_avatar);
            // indexOf uses equals, so when equal roles repeat, the first match is recorded.
            setSelectIndex(getData().indexOf(item));
        } else {
            helper.setBackgroundColor(R.id.item_avatar, Color.TRANSPARENT);
        }

        View avatarView = helper.getView(R.id.item_avatar);
        View editIcon = helper.getView(R.id.edit_icon);
        if (item.getRoleStatus() == 3) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }
        if (item.getRole_avatar_img() != null && !item.getRole_avatar_img().isEmpty()) {
            avatarUrl = item.getRole_avatar_img();
        }
        // Bundled resource images load plain, while remote URLs are cropped to a circle.
        if (avatarUrl instanceof Integer) {
            GlideUtils.loadImage(mContext, avatarUrl, (ImageView) avatarView);
        } else {
            GlideUtils.loadCircleImage(mContext, avatarUrl, (ImageView) avatarView);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
