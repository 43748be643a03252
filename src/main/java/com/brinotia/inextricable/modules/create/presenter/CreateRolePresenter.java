/*
 * Creates or updates a story role on the server. In both cases the returned Role goes to the
 * ICreateRole view through createRoleSuccess. Each call shows the caller's progress bar before the
 * request. The callbacks hide it only while a view is attached, so after a detach the bar stays
 * visible. A failure shows an attached view a toast with the throwable's message.
 */
package com.brinotia.inextricable.modules.create.presenter;

import android.view.View;
import android.widget.ProgressBar;

import com.brinotia.data.common.entity.Role;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.create.iview.ICreateRole;

import io.reactivex.functions.Consumer;

/**
 * 创建角色的presenter
 */
public class CreateRolePresenter extends BasePresenter<ICreateRole>{
    /**
     * 创建角色
     * */
    public void createRole(String roleName, String roleType, String roleAvatar, int bid, final ProgressBar progressBar){

        progressBar.setVisibility(View.VISIBLE);
        // The book id is sent as a string, so bid 12 becomes "12".
        ApiWrapper.getInstance().createRole(roleName,roleType,roleAvatar,bid+"").subscribe(new Consumer<Role>() {
            @Override
            public void accept(Role role) throws Exception {
                if (getMvpView()!=null){
                    getMvpView().createRoleSuccess(role);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                if (getMvpView()!=null){
                    getMvpView().showToast("创建失败 "+throwable.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新角色
     * */
    public void updateRole(Role roleIntent, final ProgressBar progressBar){
        progressBar.setVisibility(View.VISIBLE);
        // Every field is read from the passed Role, and numeric ones are turned into strings, so
        // the caller must edit the Role first. The protagonist type goes out as the role type; for
        // example, 1 becomes "1".
        String role_id = roleIntent.getRole_id()+"";
        String role_name = roleIntent.getRole_name();
        String role_type = roleIntent.getProtagonist_type()+"";
        String role_icon = roleIntent.getRole_avatar_img();
        ApiWrapper.getInstance().updateRole(role_id,role_name,role_type,role_icon).subscribe(new Consumer<Role>() {
            @Override
            public void accept(Role role) throws Exception {
                if (getMvpView()!=null){
                    // An update reuses the create callback, so the view handles created and
                    // updated roles in the same way.
                    getMvpView().createRoleSuccess(role);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView()!=null){
                    getMvpView().showToast("创建失败 "+throwable.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
