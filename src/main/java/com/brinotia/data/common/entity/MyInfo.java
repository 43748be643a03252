/*
 * Holds a profile: a User object plus fan and attention counts kept as strings, read by Gson from
 * the info, fans_nums and attention_nums keys.
 */
package com.brinotia.data.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyInfo implements Parcelable {

    private User info;

    @SerializedName("fans_nums")
    private String fansNums; // 粉丝数量

    @SerializedName("attention_nums")
    private String attentionNums; // 关注数量

    public User getInfo() {
        return info;
    }

    public void setInfo(User info) {
        this.info = info;
    }

    public String getFansNums() {
        return fansNums;
    }

    public void setFansNums(String fansNums) {
        this.fansNums = fansNums;
    }

    public String getAttentionNums() {
        return attentionNums;
    }

    public void setAttentionNums(String attentionNums) {
        this.attentionNums = attentionNums;
    }

    protected MyInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this public static CREATOR to rebuild MyInfo objects from a Parcel; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<MyInfo> CREATOR = new Creator<MyInfo>() {
        @Override
        public MyInfo createFromParcel(Parcel in) {
            return new MyInfo(in);
        }

        @Override
        public MyInfo[] newArray(int size) {
            return new MyInfo[size];
        }
    };
}
