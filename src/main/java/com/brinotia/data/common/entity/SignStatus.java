/*
 * Read-only sign-in state. status is an int flag, and total_sign_golds is exposed as
 * getTotalSignGolds.
 */
package com.brinotia.data.common.entity;

/**
 * Today's sign-in: status 1 = signed; days signed in a row and gold coins won by signing.
 */
public class SignStatus {

    private int status;

    private int days;

    private int total_sign_golds;

    public int getStatus() {
        return status;
    }

    public int getDays() {
        return days;
    }

    public int getTotalSignGolds() {
        return total_sign_golds;
    }
}
