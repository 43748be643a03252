package com.brinotia.data.common.entity;

import com.b.a.a.c_2;

/**
 * 提升亲密度实体
 * 
 */
public class UpIntimacy {

    /** 提升了多少亲密度 */
    @c_2(a = "up_value")
    private int upValue;
    /** 弹框提示 亲密度增加 */
    @c_2(a = "show_value")
    private int showValue;
    /** 是否达到上限 0 否，1 是 */
    @c_2(a = "upper_limit_flag")
    private int upperLimitFlag;
    
    /**
     * upValue and showValue are held separately. The popup figure in showValue need not equal the
     * actual increase.
     */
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
    public int getUpperLimitFlag() {
        return upperLimitFlag;
    }
    public void setUpperLimitFlag(int upperLimitFlag) {
        this.upperLimitFlag = upperLimitFlag;
    }
    
}
