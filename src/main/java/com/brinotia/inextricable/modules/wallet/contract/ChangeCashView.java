/*
 * Two callbacks: the products arrive first, then the end-of-load signal.
 */
package com.brinotia.inextricable.modules.wallet.contract;

import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.inextricable.base.IBaseView;

import java.util.List;

/**
 * The cash exchange screen as ChangeCashPresenter sees it.
 */
public interface ChangeCashView extends IBaseView {

    /**
     * Called only on success, always just before onLoadFinished.
     */
    void showProducts(List<ChangeCashEntity> data);

    /**
     * The product list request has ended, with or without products.
     */
    void onLoadFinished();
}
