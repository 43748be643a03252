/*
 * Describes another user as Gson reads it: two int relation flags, a uid, a nickname, an avatar
 * URL, and book and fan counts.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FansInfo implements Serializable {

    /**
     * is_fans and is_attention are int flags rather than booleans, and absent keys leave them at
     * 0.
     */
    @SerializedName("is_fans")
    private int isFans;

    @SerializedName("is_attention")
    private int isAttention;

    /**
     * uid has no annotation, so its JSON key must be exactly uid.
     */
    private int uid;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("avatar_img")
    private String avatarImgUrl;

    /**
     * book_nums and fans_nums are strings kept as sent, so parse them before comparing them as
     * numbers.
     */
    @SerializedName("book_nums")
    private String bookNums;

    @SerializedName("fans_nums")
    private String fansNums;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarImgUrl() {
        return avatarImgUrl;
    }

    public void setAvatarImgUrl(String avatarImgUrl) {
        this.avatarImgUrl = avatarImgUrl;
    }

    public String getBookNums() {
        return bookNums;
    }

    public void setBookNums(String bookNums) {
        this.bookNums = bookNums;
    }

    public String getFansNums() {
        return fansNums;
    }

    public void setFansNums(String fansNums) {
        this.fansNums = fansNums;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }
}
