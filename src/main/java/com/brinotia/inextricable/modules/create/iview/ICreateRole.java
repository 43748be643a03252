package com.brinotia.inextricable.modules.create.iview;

import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.base.IBaseView;

/**
 * 创建角色回调
 */
public interface ICreateRole extends IBaseView {
    /**
     * 创建角色成功
     * */
    void createRoleSuccess(Role role);


}
