/*
 * Keeps one counter, page, that ties successive loadRecords calls together: each call picks the
 * next page from it, and only a successful answer moves it. Both results and failures go to the
 * attached view.
 */
package com.brinotia.inextricable.modules.wallet.presenter;

import com.brinotia.data.common.entity.TradeRecordResultEntity;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.wallet.view.TradeRecordView;

import io.reactivex.functions.Consumer;

/**
 * Loads the trade records page by page, 10 to a page, newest first.
 */
public class TradeRecordPresenter extends BasePresenter<TradeRecordView> {

    private static final String PAGE_SIZE = "10";

    /**
     * The last page loaded; 0 before the first.
     */
    private int page = 0;

    /**
     * refresh loads page 1 again, otherwise the page after the last one loaded.
     */
    public void loadRecords(boolean refresh) {
        // After pages 1 and 2 have loaded, page is 2, so loadRecords(false) asks for page 3 and
        // loadRecords(true) asks for page 1.
        final int nextPage = refresh ? 1 : page + 1;
        ApiWrapper.getInstance().getTradeRecords(String.valueOf(nextPage), PAGE_SIZE)
                .subscribe(new Consumer<TradeRecordResultEntity>() {
                    @Override
                    public void accept(TradeRecordResultEntity result) throws Exception {
                        // Set only on success, so after a failure the same page is requested
                        // again; a refresh resets it to 1 here.
                        page = nextPage;
                        if (getMvpView() != null) {
                            getMvpView().showTradeRecords(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showLoadError();
                        }
                    }
                });
    }
}
