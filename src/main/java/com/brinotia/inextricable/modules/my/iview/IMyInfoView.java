/*
 * Callbacks for profile editing: a successful update or a rejected duplicate name.
 */
package com.brinotia.inextricable.modules.my.iview;

import com.brinotia.inextricable.base.IBaseView;

public interface IMyInfoView extends IBaseView {
    void updateSuccess();

    void duplicateName();
}
