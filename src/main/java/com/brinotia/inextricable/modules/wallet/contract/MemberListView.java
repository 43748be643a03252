/*
 * Declares the single callback that delivers the VIP product list.
 */
package com.brinotia.inextricable.modules.wallet.contract;

import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.inextricable.base.IBaseView;

import java.util.List;

/**
 * The VIP screen as MemberListPresenter sees it.
 */
public interface MemberListView extends IBaseView {

    /**
     * Called only on success; a failed load calls nothing.
     */
    void showMemberList(List<MemberEntity> memberList);
}
