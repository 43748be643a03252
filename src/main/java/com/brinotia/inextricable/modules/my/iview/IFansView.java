/*
 * Callbacks for the fans list: loaded or failed list fetches, and a failed follow reported with
 * the adapter position of its row.
 */
package com.brinotia.inextricable.modules.my.iview;

import com.brinotia.data.common.entity.FansList;
import com.brinotia.inextricable.base.IBaseView;

public interface IFansView extends IBaseView {

    void attentionFailed(int position);

    void getFansListSuccess(FansList fansList);

    void getFansListFailed();
}
