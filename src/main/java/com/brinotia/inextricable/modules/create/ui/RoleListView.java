/*
 * Shows a horizontal row of role chips through a RoleListAdapter. It starts with three
 * placeholders in order: protagonist (type 1), narration (type 0) and supporting (type 2).
 * roleStatus 1 marks a slot to create, 2 a selectable role and 3 a role to edit. onItemClick
 * dispatches taps by roleStatus to the RoleSelectedListener, and selectRole moves the selection
 * flag to the tapped role. initRoleList and setData later fill these slots; slot 0 holds the
 * protagonist and new roles go before the last slot.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.create.adapter.RoleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleListView extends RecyclerView implements BaseQuickAdapter.OnItemClickListener {
    private RoleListAdapter roleListAdapter;
    private BubblePopupWindow leftTopWindow;

    public RoleListView(Context context) {
        this(context, null);
    }

    public RoleListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Keeps up to 30 off-screen rows cached instead of rebinding them.
        setItemViewCacheSize(30);
        List<Role> roles = new ArrayList<>();
        // The order matters: initRoleList replaces index 0 with the protagonist and inserts the
        // other roles before the last placeholder.
        roles.add(createNoneMain());
        roles.add(createNoneNarration());
        roles.add(createNoneMinor());
        roleListAdapter = new RoleListAdapter(R.layout.item_role_view);
        roleListAdapter.setNewData(roles);
        roleListAdapter.setOnItemClickListener(this);
        super.setAdapter(roleListAdapter);
        super.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public RoleListAdapter getRoleListAdapter() {
        return roleListAdapter;
    }

    private Role createNoneMain() {
        Role role = new Role();
        role.setProtagonist_type(1);
        role.setRoleStatus(1);
        return role;
    }

    private Role createNoneMinor() {
        Role role = new Role();
        role.setProtagonist_type(2);
        role.setRoleStatus(1);
        return role;
    }

    private Role createNoneNarration() {
        Role role = new Role();
        role.setProtagonist_type(0);
        // Narration starts as status 2, so it can be selected at once without being created.
        role.setRoleStatus(2);

        return role;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A status other than 1, 2 or 3 does nothing. With no listener set, the tap is only
        // logged.
        Role role = (Role) adapter.getData().get(position);
        if (null == roleSelectedListener) {
            Log.e(RoleListView.this.getClass().getSimpleName(), "roleSelectedListener can not be null !");
        } else {
            if (role.getRoleStatus() == 1) {
                //创建
                roleSelectedListener.createRole(role, position);
            } else if (role.getRoleStatus() == 2) {
                //选中角色
                selectRole(adapter, role);
                roleSelectedListener.roleSelected(role, position, view);
            } else if (role.getRoleStatus() == 3) {
                roleSelectedListener.editRole(role, position);
            }
        }
    }

    /**
     * An already selected role only triggers a redraw. Otherwise it is marked selected, and any
     * role at the adapter's selected index (-1 means none) loses its flag.
     */
    public void selectRole(BaseQuickAdapter adapter, Role role) {
        if (!role.isSelect()) {
            role.setSelect(true);
            int selectIndex = roleListAdapter.getSelectIndex();
            if (selectIndex != -1) {
                boolean select = roleListAdapter.getData().get(selectIndex).isSelect();
                if (select) {
                    roleListAdapter.getData().get(selectIndex).setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showPopup(View view) {
    }


    private RoleSelectedListener roleSelectedListener;

    public void setRoleSelectedListener(RoleSelectedListener roleSelectedListener) {
        this.roleSelectedListener = roleSelectedListener;
    }

    public interface RoleSelectedListener {
        void createRole(Role role, int pos);

        void editRole(Role role, int position);

        void roleSelected(Role role, int position, View itemView);
    }


    /**
     * Acts only while a listener is set. A supporting role (type 2) with isAdd true is inserted at
     * editPosition, pushing later chips right. Any other role replaces the chip at editPosition.
     */
    public void setData(int editPosition, Role role, boolean isAdd) {
        if (roleSelectedListener != null) {
            if (role.getProtagonist_type() == 2) {
                if (isAdd) {
                    roleListAdapter.addData(editPosition, role);
                } else {
                    roleListAdapter.setData(editPosition, role);
                }
            } else {
                roleListAdapter.setData(editPosition, role);
            }
        }
    }

    /**
     * The caller's list is changed: its first protagonist is removed from it. For placeholders
     * [main, narration, minor] and input [A (type 1), B (type 2)], the result is [A, narration, B,
     * minor], with every added role set to status 2.
     */
    public void initRoleList(List<Role> editRoleList) {
        if (editRoleList == null || editRoleList.isEmpty()) {
            return;
        }

        for (Role role : editRoleList) {
            boolean isMain = role.getProtagonist_type() == 1;
            if (isMain) {
                role.setRoleStatus(2);
                roleListAdapter.setData(0, role);
                // Leaving the loop right after the removal avoids the
                // ConcurrentModificationException the for-each iterator would throw on its next
                // step.
                editRoleList.remove(role);
                break;
            }
        }

        for (Role role : editRoleList) {
            role.setRoleStatus(2);
            // Each insert goes at size - 1, so the last placeholder stays at the end.
            roleListAdapter.addData(roleListAdapter.getData().size() - 1, role);
        }
    }
}
