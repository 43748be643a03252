/*
 * Declares the two callbacks AmountPresenter fills, one per request.
 */
package com.brinotia.inextricable.modules.wallet.view;

import com.brinotia.data.common.entity.CustomerAmount;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.base.IBaseView;

import java.util.List;

/**
 * A screen showing the balances (gold coins, type 1, and cash) and the user, loaded by
 * AmountPresenter.
 */
public interface AmountView extends IBaseView {

    /**
     * The list is never null here, because AmountPresenter skips this call when the wallet has
     * none.
     */
    void showAmount(List<CustomerAmount> customerAmountList);

    void showUserInfo(User user);
}
