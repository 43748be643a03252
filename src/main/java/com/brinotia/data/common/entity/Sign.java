/*
 * Holds one Gson-mapped value, the gold count, read from the JSON key gold_nums into the field
 * golds.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 签到实体
 */
public class Sign {

    /** 赠送金币 */
    @SerializedName("gold_nums")
    private int golds;

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }


}
