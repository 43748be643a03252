/*
 * Callback the author screen implements to receive the AuthorInfo once the fetch succeeds.
 */
package com.brinotia.inextricable.modules.my.iview;

import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.inextricable.base.IBaseView;

public interface IAuthorView extends IBaseView {

    void getAuthorSuccess(AuthorInfo authorInfo);
}
