/*
 * Plain mutable holder for one order: its row id, user id, serial and unique string, payment type
 * and source, total and real total money, paid, status and finished flags, time strings and a
 * delete flag. Every accessor only reads or writes its field, with no checks.
 * TradeOrderRecordEntity carries one of these as its order, next to the matching detail row and
 * product.
 */
package com.brinotia.data.common.entity;

/**
 * 订单信息
 *
 */
public class OrderEntity {
    
    private long order_id;
    private long uid;
    /**
     * Shared with OrderDetailEntity along with pay_from, both money fields, the two time strings
     * and deleteFlag.
     */
    private long order_serial;
    /**
     * Unlike the numeric serial, this identifier is a String and stays null until set.
     */
    private String order_unique;
    private int pay_type;
    private int pay_from;
    private double total_money;
    private double real_total_money;
    /**
     * is_pay, order_status and is_over are plain ints, so any int is accepted and an unset one
     * reads as 0.
     */
    private int is_pay;
    private int order_status;
    private int is_over;
    private String cTime;
    private String uTime;
    private int deleteFlag;
    
    public long getOrder_id() {
        return order_id;
    }
    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }
    public long getUid() {
        return uid;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
    public long getOrder_serial() {
        return order_serial;
    }
    public void setOrder_serial(long order_serial) {
        this.order_serial = order_serial;
    }
    public String getOrder_unique() {
        return order_unique;
    }
    public void setOrder_unique(String order_unique) {
        this.order_unique = order_unique;
    }
    public int getPay_type() {
        return pay_type;
    }
    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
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
    public int getIs_pay() {
        return is_pay;
    }
    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }
    public int getOrder_status() {
        return order_status;
    }
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }
    public int getIs_over() {
        return is_over;
    }
    public void setIs_over(int is_over) {
        this.is_over = is_over;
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
