/*
 * Read-only gold-to-cash product with no setters, so its values only arrive already filled. Being
 * Serializable lets it travel as an intent extra.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;

/**
 * A gold-to-cash product: how many gold coins buy how much cash (yuan, as text). Passed as
 * "INTENT_CHANGE_CASH".
 */
public class ChangeCashEntity implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -2290158934339711606L;

    private long product_id;

    private int gold_prices;

    private String cash_prices;

    public long getProductId() {
        return product_id;
    }

    public int getGoldPrices() {
        return gold_prices;
    }

    public String getCashPrices() {
        return cash_prices;
    }
}
