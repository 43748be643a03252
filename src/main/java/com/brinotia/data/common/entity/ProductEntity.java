/*
 * Plain mutable holder for one product: id, name and type, a gold price and a money price, payment
 * and status codes, a time type with a long time value, keyword and memo text, and the usual time
 * strings and delete flag. Accessors only pass values through. TradeOrderRecordEntity holds one as
 * the product of a trade record.
 */
package com.brinotia.data.common.entity;

/**
 * 商品实体
 */
public class ProductEntity {
    
    /**
     * The id is an int here, while OrderDetailEntity stores product_id as a long. Assigning one to
     * the other needs an explicit (int) cast, which truncates values outside the int range.
     */
    private int product_id;
    private String product_name;
    private int product_type;
    /**
     * Two prices sit side by side, gold_prices as a whole-number int and prices as a double.
     * Nothing here derives one from the other.
     */
    private int gold_prices;

    private double prices;
    private int pay_allow;
    
    private int product_status;
    /**
     * product_time_type and product_time are stored independently, and this class applies no
     * meaning of the long value that depends on the type.
     */
    private int product_time_type;
    private long product_time;
    
    private String product_keyword;
    private String product_memo;
    
    private String cTime;
    private String uTime;
    private int deleteFlag;
    
    public int getProduct_id() {
        return product_id;
    }
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
    public String getProduct_name() {
        return product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public int getProduct_type() {
        return product_type;
    }
    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }
    public int getGold_prices() {
        return gold_prices;
    }
    public void setGold_prices(int gold_prices) {
        this.gold_prices = gold_prices;
    }
    public double getPrices() {
        return prices;
    }
    public void setPrices(double prices) {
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
    public long getProduct_time() {
        return product_time;
    }
    public void setProduct_time(long product_time) {
        this.product_time = product_time;
    }
    public String getProduct_keyword() {
        return product_keyword;
    }
    public void setProduct_keyword(String product_keyword) {
        this.product_keyword = product_keyword;
    }
    public String getProduct_memo() {
        return product_memo;
    }
    public void setProduct_memo(String product_memo) {
        this.product_memo = product_memo;
    }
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
    public int getDeleteFlag() {
        return deleteFlag;
    }
    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
