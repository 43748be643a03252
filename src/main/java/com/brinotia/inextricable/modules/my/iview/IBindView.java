/*
 * Callbacks for the phone-binding screen: bind and code-check results, enabling the bind button,
 * errors and code-send messages.
 */
package com.brinotia.inextricable.modules.my.iview;

import com.brinotia.inextricable.base.IBaseView;

public interface IBindView extends IBaseView {

    void bindSuccess();

    void checkCodeSuccess();

    void bindBtnEnable(boolean enable);

    void bindError();

    void getCodeSuccess(String msg);
}
