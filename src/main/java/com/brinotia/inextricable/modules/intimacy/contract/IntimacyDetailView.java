package com.brinotia.inextricable.modules.intimacy.contract;

import com.brinotia.data.common.entity.IntimacyDetail;
import com.brinotia.inextricable.base.BaseView;

/**
 * Shows the user's intimacy with a star (IntimacyPresenter).
 */
public interface IntimacyDetailView extends BaseView {

    /**
     * @param intimacyDetail the detail, or null when it could not be had
     */
    void onDetailLoaded(IntimacyDetail intimacyDetail);
}
