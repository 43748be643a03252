/*
 * Shows a dialog whose pager gets one AvatarListFragment per avatar type once the presenter
 * reports the types. The dialog is handed to every grid, and its onItemClick takes the avatar from
 * the tapped adapter's data. It passes that avatar's URL to the activity when the activity
 * implements ChooseAvatar, and then closes. The presenter is attached in onCreateView and detached
 * in onDestroyView, which also nulls viewPager so that a late result is dropped.
 */
package com.brinotia.inextricable.modules.create;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Avatar;
import com.brinotia.data.common.entity.AvatarType;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.create.adapter.AvatarVpAdapter;
import com.brinotia.inextricable.modules.create.iview.IAvatarListView;
import com.brinotia.inextricable.modules.create.presenter.AvatarListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock avatars, one tab per avatar type (an AvatarListFragment grid each). Tapping an avatar
 * hands its URL to the hosting activity's ChooseAvatar and closes the dialog.
 */
public class DialogChooseImage extends DialogFragment implements IAvatarListView, BaseQuickAdapter.OnItemClickListener {

    public interface ChooseAvatar {
        void chooseAvatar(String avatarUrl);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AvatarListPresenter avatarListPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title must be removed before the dialog's content is set, which is why this happens
        // in onCreateView.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_choose_image, container, false);
        tabLayout = view.findViewById(R.id.dialog_choose_image_tab);
        viewPager = view.findViewById(R.id.dialog_choose_image_vp);
        view.findViewById(R.id.dialog_choose_image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A new presenter per view; the request starts here and its result comes back through
        // getAvatarSuccess.
        avatarListPresenter = new AvatarListPresenter();
        avatarListPresenter.attachView(this);
        avatarListPresenter.getAvatarList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Makes the dialog as wide as the screen, with the height following the content; this
            // is done in onStart, once the dialog's window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void getAvatarSuccess(List<AvatarType> avatarTypes) {
        // viewPager is null after onDestroyView, so a result for a closed dialog is dropped, and
        // so is a null list.
        if (viewPager == null || avatarTypes == null) {
            return;
        }
        List<AvatarListFragment> fragments = new ArrayList<>();
        for (AvatarType avatarType : avatarTypes) {
            // Each fragment is handed this dialog, whose onItemClick closes it after a pick.
            AvatarListFragment fragment = AvatarListFragment.newInstance(this);
            Bundle bundle = new Bundle();
            // The key must match the one AvatarListFragment reads; the whole type is passed as a
            // Serializable.
            bundle.putSerializable("INTENT_AVATAR_LIST", avatarType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Fragments and types go in the same order, so the adapter can pair page i with type i.
        viewPager.setAdapter(new AvatarVpAdapter(getChildFragmentManager(), fragments, avatarTypes));
        // The tabs are built from the adapter's pages, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter that was tapped, so one handler serves every tab's
        // grid.
        Object item = adapter.getData().get(position);
        // An activity without ChooseAvatar, or an item that is not an Avatar, still closes the
        // dialog, but without a choice.
        if (item instanceof Avatar && getActivity() instanceof ChooseAvatar) {
            ((ChooseAvatar) getActivity()).chooseAvatar(((Avatar) item).getAvatarImgUrl());
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Detaching first keeps the presenter from reaching this view once it is gone.
        avatarListPresenter.detachView();
        viewPager = null;
        super.onDestroyView();
    }
}
