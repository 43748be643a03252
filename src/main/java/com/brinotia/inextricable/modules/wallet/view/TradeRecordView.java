/*
 * Declares the success and failure callbacks of one trade record request.
 */
package com.brinotia.inextricable.modules.wallet.view;

import com.brinotia.data.common.entity.TradeRecordResultEntity;
import com.brinotia.inextricable.base.IBaseView;

/**
 * The trade record list as TradeRecordPresenter sees it.
 */
public interface TradeRecordView extends IBaseView {

    /**
     * One page of records; its page number says whether it replaces the list (1) or follows it.
     */
    void showTradeRecords(TradeRecordResultEntity result);

    /**
     * Called on any failure, with no detail; the presenter's page stays put, so a retry asks for
     * the same page.
     */
    void showLoadError();
}
