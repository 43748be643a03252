/*
 * Plain mutable holder for one order line: an order serial, a product id, a payment source, two
 * money amounts, a quantity, creation and update time strings and a delete flag. It has no logic,
 * so each getter returns what its setter last stored, and fields never set keep Java defaults (0,
 * 0.0 or null).
 */
package com.brinotia.data.common.entity;

/**
 * 订单详情
 *
 */
public class OrderDetailEntity {
    
    private long order_product_id;
    /**
     * This field has the same name and long type as the serial on OrderEntity, so a detail row and
     * an order can be compared on it directly.
     */
    private long order_serial;
    private long product_id;
    private int pay_from;
    /**
     * Both money fields are doubles, so amounts are binary floating-point values. Nothing here
     * ties total_money to real_total_money.
     */
    private double total_money;
    private double real_total_money;
    private int product_nums;
    /**
     * Times are held as raw strings, with no parsing or format check in this class.
     */
    private String cTime;
    private String uTime;
    private int deleteFlag;
    
    public long getOrder_product_id() {
        return order_product_id;
    }
    public void setOrder_product_id(long order_product_id) {
        this.order_product_id = order_product_id;
    }
    public long getOrder_serial() {
        return order_serial;
    }
    public void setOrder_serial(long order_serial) {
        this.order_serial = order_serial;
    }
    public long getProduct_id() {
        return product_id;
    }
    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }
    public int getPay_from() {
        return pay_from;
    }
    public void setPay_from(int pay_from) {
        this.pay_from = pay_from;
    }
    public double getTotal_money() {
        return total_money;
    }
    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }
    public double getReal_total_money() {
        return real_total_money;
    }
    public void setReal_total_money(double real_total_money) {
        this.real_total_money = real_total_money;
    }
    public int getProduct_nums() {
        return product_nums;
    }
    public void setProduct_nums(int product_nums) {
        this.product_nums = product_nums;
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
