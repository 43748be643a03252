/*
 * Shows one category of avatars as a five-column grid of circular images for an image-choosing
 * dialog. newInstance stores the dialog, which also acts as the grid's item click listener.
 * initData reads an AvatarType from the fragment arguments under "INTENT_AVATAR_LIST" and builds
 * the adapter from its avatar list. Item clicks go straight to the dialog's listener, so any
 * selection handling happens there.
 */
package com.brinotia.inextricable.modules.create;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Avatar;
import com.brinotia.data.common.entity.AvatarType;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import java.io.Serializable;
import java.util.List;

public class AvatarListFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    private DialogChooseImage dialogChooseImage;
    private AvatarAdapter avatarAdapter;
    private BaseQuickAdapter.OnItemClickListener chooseAvatarListener;

    /**
     * Only the dialog references are set here; the caller must also put the AvatarType into the
     * arguments, or the grid stays empty.
     */
    public static AvatarListFragment newInstance(DialogChooseImage dialogFragment) {
        AvatarListFragment avatarListFragment = new AvatarListFragment();
        avatarListFragment.dialogChooseImage = dialogFragment;
        avatarListFragment.chooseAvatarListener = dialogFragment;
        return avatarListFragment;
    }

    @Override
    protected BasePresenter setPresenter() {
        return null;
    }


    @Override
    protected int setFragmentView() {
        return R.layout.fragment_avatar_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Arguments must be present: a fragment created without them fails on the next line.
        Bundle bundle = getArguments();
        Serializable avatarList = bundle.getSerializable("INTENT_AVATAR_LIST");
        // A missing value or one of another type leaves the list with no adapter and nothing
        // shown.
        if (avatarList != null && avatarList instanceof AvatarType) {
            setAvatarList((AvatarType) avatarList);
        }
    }

    private void setAvatarList(AvatarType avatarList) {
        avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatarList.getAvatarList());
        // Five avatars per row; for example, twelve avatars fill two rows and two cells of a
        // third.
        list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        list.setAdapter(avatarAdapter);
        // Without a listener the grid still shows, but tapping an avatar does nothing.
        if (chooseAvatarListener != null) {
            avatarAdapter.setOnItemClickListener(chooseAvatarListener);
        }
    }

    @Override
    protected void initEvent() {

    }

    public class AvatarAdapter extends BaseQuickAdapter<Avatar, BaseViewHolder> {


        public AvatarAdapter(int layoutResId, @Nullable List<Avatar> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Avatar item) {
            ImageView ivAvatar = helper.getView(R.id.item_avatar);
            GlideUtils.loadCircleImage(mContext, item.getAvatarImgUrl(), ivAvatar);
        }
    }
}
