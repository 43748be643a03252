package com.brinotia.inextricable.modules.create.iview;

import com.brinotia.data.common.entity.AvatarType;

import java.util.List;

/**
 * 获取头像列表回调
 */
public interface IAvatarListView {
    /**
     * 获取头像列表成功
     * */
    void getAvatarSuccess(List<AvatarType> avatarType);

}
