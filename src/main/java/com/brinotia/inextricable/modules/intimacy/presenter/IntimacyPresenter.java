/*
 * Fetches one star's intimacy detail and delivers it to whichever view is attached when the answer
 * arrives. attachView and detachView set and clear the one view field that both handlers read.
 */
package com.brinotia.inextricable.modules.intimacy.presenter;

import com.brinotia.data.common.entity.IntimacyDetail;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.modules.intimacy.contract.IntimacyDetailView;

import io.reactivex.functions.Consumer;

/**
 * Loads the user's intimacy with a star for its view.
 */
public class IntimacyPresenter {

    private IntimacyDetailView view;

    public void attachView(IntimacyDetailView view) {
        this.view = view;
    }

    /**
     * The view is gone (the dialog closed): a result that comes later is dropped.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * The view gets the detail; on a failure it is shown the error, then gets null.
     */
    public void loadIntimacy(String bookId, String starId) {
        ApiWrapper.getInstance().getIntimacy(bookId, starId)
                .subscribe(new Consumer<IntimacyDetail>() {
                    @Override
                    public void accept(IntimacyDetail intimacyDetail) throws Exception {
                        // Checked when the answer lands, not when the request starts, so a detach
                        // in between drops the result.
                        if (view != null) {
                            view.onDetailLoaded(intimacyDetail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.handleError(throwable);
                            // Sent after the error as well, so onDetailLoaded ends every load
                            // whether or not it succeeded.
                            view.onDetailLoaded(null);
                        }
                    }
                });
    }
}
