/*
 * Serializable model of one purchasable product: ids, name, type, prices, status, time settings,
 * timestamps and a delete flag. Three fields take camelCase names through @SerializedName, while
 * the rest keep names that equal their JSON keys. Fields are public, so code may read or write
 * them directly as well as through the accessors.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization; every field is a
 * primitive or a String.
 */
public class MemberEntity implements Serializable {

    @SerializedName("product_id")
    public long productId;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_type")
    public int productType;
    /**
     * Unannotated from here on, so each JSON key equals the field name, e.g. "gold_prices".
     */
    public int gold_prices;
    public int prices;
    public int pay_allow;
    public int product_status;
    public int product_time_type;
    public int product_time;
    public String cTime;
    public String uTime;
    public int deleteFlag;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Sets productName, the field filled from "product_name"; its name does not mirror the getter
     * getProductName.
     */
    public void setProduct_name(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getGold_prices() {
        return gold_prices;
    }

    public void setGold_prices(int gold_prices) {
        this.gold_prices = gold_prices;
    }

    public int getPrices() {
        return prices;
    }

    public void setPrices(int prices) {
        this.prices = prices;
    }

    public int getPay_allow() {
        return pay_allow;
    }

    public void setPay_allow(int pay_allow) {
        this.pay_allow = pay_allow;
    }

    public int getProduct_status() {
        return product_status;
    }

    public void setProduct_status(int product_status) {
        this.product_status = product_status;
    }

    public int getProduct_time_type() {
        return product_time_type;
    }

    public void setProduct_time_type(int product_time_type) {
        this.product_time_type = product_time_type;
    }

    public int getProduct_time() {
        return product_time;
    }

    public void setProduct_time(int product_time) {
        this.product_time = product_time;
    }

    /**
     * Returns the raw cTime string; no date parsing happens here.
     */
    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getuTime() {
        return uTime;
    }

    public void setuTime(String uTime) {
        this.uTime = uTime;
    }

    /**
     * Returned as the raw int from the JSON; this class gives it no meaning.
     */
    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
