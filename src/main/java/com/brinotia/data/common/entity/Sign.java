package com.brinotia.data.common.entity;

import com.b.a.a.c_2;

/**
 * 签到实体
 */
public class Sign {

    /** 赠送金币 */
    @c_2(a = "gold_nums")
    private int golds;

    /**
     * The gold count is a whole number and reads 0 until set.
     */
    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }


}
