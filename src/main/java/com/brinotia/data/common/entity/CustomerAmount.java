/*
 * Read-only balance entry. nums is a double so one type covers both whole gold coins and
 * fractional cash.
 */
package com.brinotia.data.common.entity;

/**
 * One balance of the wallet: type 1 is gold coins, the other cash.
 */
public class CustomerAmount {

    private int type;

    private double nums;

    public int getType() {
        return type;
    }

    public double getNums() {
        return nums;
    }
}
