/*
 * Formats a count for display: values below ten thousand print as plain digits, larger ones in
 * units of ten thousand with one decimal.
 */
package com.brinotia.inextricable.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 解决数字的展示： 小于一万直接显示，大于一万以万位单位呈现，保留小数点后一位。eg:3.6万
     * @param nums 数字
     */
    public static String getReadNum (int nums){
        double num;
        String readnum;
        if(nums<10000){
            readnum = nums+"";
        }else{
            // For example, 36000 becomes 3.6 and prints as "3.6万".
            num = ((double)nums)/10000;
            DecimalFormat df = new DecimalFormat("0.0");
            readnum = df.format(num)+"万";
        }
        return readnum;
    }

}
