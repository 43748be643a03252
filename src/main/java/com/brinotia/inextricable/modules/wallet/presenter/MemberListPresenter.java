/*
 * Subscribes once per loadData call and forwards the VIP product list to the view if one is still
 * attached.
 */
package com.brinotia.inextricable.modules.wallet.presenter;

import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.wallet.contract.MemberListView;
import com.brinotia.inextricable.utils.Log;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Loads the VIP products that gold coins can buy. Errors are only logged.
 */
public class MemberListPresenter extends BasePresenter<MemberListView> {

    public void loadData() {
        ApiWrapper.getInstance().getMemberProducts()
                .subscribe(new Consumer<List<MemberEntity>>() {
                    @Override
                    public void accept(List<MemberEntity> memberEntities) throws Exception {
                        if (getMvpView() != null) {
                            // The list is passed on as received, so an empty list still reaches
                            // the view.
                            getMvpView().showMemberList(memberEntities);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view is never told of a failure, so the screen keeps what it showed
                        // and has no error state to leave.
                        Log.e("loadMemberList", throwable.getMessage());
                    }
                });
    }
}
