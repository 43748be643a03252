/*
 * Groups one trade record: an order, its detail row, the product and the product type, plus a
 * year-month string. Each reference is set on its own and may be null, and nothing here checks
 * that the detail and order share a serial.
 */
package com.brinotia.data.common.entity;

/**
 * 交易记录实体类
 *
 */
public class TradeOrderRecordEntity {
    
    private OrderEntity order;
    private OrderDetailEntity order_detail;
    private ProductEntity product;
    /**
     * ProductTypeEntity lives in the same package, so no import is needed.
     */
    private ProductTypeEntity product_type;
    // 订单年月
    private String order_year_month;
    
    public OrderEntity getOrder() {
        return order;
    }
    public void setOrder(OrderEntity order) {
        this.order = order;
    }
    public OrderDetailEntity getOrder_detail() {
        return order_detail;
    }
    public void setOrder_detail(OrderDetailEntity order_detail) {
        this.order_detail = order_detail;
    }
    public ProductEntity getProduct() {
        return product;
    }
    public void setProduct(ProductEntity product) {
        this.product = product;
    }
    public ProductTypeEntity getProduct_type() {
        return product_type;
    }
    public void setProduct_type(ProductTypeEntity product_type) {
        this.product_type = product_type;
    }
    public String getOrder_year_month() {
        return order_year_month;
    }
    public void setOrder_year_month(String order_year_month) {
        this.order_year_month = order_year_month;
    }
}
