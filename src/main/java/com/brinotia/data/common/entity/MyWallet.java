/*
 * Holds a list of CustomerAmount entries in the package-private field wallet.
 */
package com.brinotia.data.common.entity;

import java.util.List;

public class MyWallet {
    List<CustomerAmount> wallet;

    public List<CustomerAmount> getWallet() {
        return wallet;
    }

    public void setWallet(List<CustomerAmount> wallet) {
        this.wallet = wallet;
    }

}
