/*
 * Holds one follow message: the cTime string, matched by its field name, and the follower User
 * read from the fans_user key.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

public class MsgAttention {

    private String cTime;//时间戳

    @SerializedName("fans_user")
    private User user;//发消息的用户


    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
