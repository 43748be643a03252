/*
 * Gson-mapped result of an intimacy increase: the amount added, the amount to show in a prompt,
 * and a limit flag. All three are ints that read 0 when their keys are absent.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提升亲密度实体
 * 
 */
public class UpIntimacy {

    /** 提升了多少亲密度 */
    @SerializedName("up_value")
    private int upValue;
    /** 弹框提示 亲密度增加 */
    @SerializedName("show_value")
    private int showValue;
    /** 是否达到上限 0 否，1 是 */
    @SerializedName("upper_limit_flag")
    private int upperLimitFlag;
    
    public int getUpValue() {
        return upValue;
    }
    public void setUpValue(int upValue) {
        this.upValue = upValue;
    }
    public int getShowValue() {
        return showValue;
    }
    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }
    /**
     * Returns the raw int flag, with no boolean conversion done here.
     */
    public int getUpperLimitFlag() {
        return upperLimitFlag;
    }
    public void setUpperLimitFlag(int upperLimitFlag) {
        this.upperLimitFlag = upperLimitFlag;
    }
    
}
