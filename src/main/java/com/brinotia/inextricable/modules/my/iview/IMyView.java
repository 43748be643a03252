/*
 * Callbacks for the personal page, delivering the MyInfo summary and the User record as each load
 * succeeds.
 */
package com.brinotia.inextricable.modules.my.iview;

import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.base.IBaseView;

public interface IMyView extends IBaseView {
    void loadMyInfoSuccess(MyInfo myInfo);
    void loadUserInfoSuccess(User user);
}
