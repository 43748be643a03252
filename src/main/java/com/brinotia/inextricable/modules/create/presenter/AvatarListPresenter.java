/*
 * Fetches the avatar list and hands it to an attached IAvatarListView. The view lives in one field
 * that attachView sets and detachView clears; getAvatarList reads that field only when the result
 * arrives, so a view detached earlier gets no callback.
 */
package com.brinotia.inextricable.modules.create.presenter;

import com.brinotia.data.common.entity.AvatarType;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.modules.create.iview.IAvatarListView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AvatarListPresenter {


    private IAvatarListView baseView;

    public void attachView(IAvatarListView baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        this.baseView = null;
    }

    private boolean isViewAttached() {
        return baseView != null;
    }

    public IAvatarListView getMvpView() {
        return baseView;
    }

    public void getAvatarList(){
        ApiWrapper.getInstance().getAvatarList().subscribe(new Consumer<List<AvatarType>>() {
            @Override
            public void accept(List<AvatarType> avatarTypes) throws Exception {
                // The view is checked again at delivery time because detachView may have run while
                // the request was pending.
                if (getMvpView()!=null){
                    getMvpView().getAvatarSuccess(avatarTypes);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
