/*
 * Gson model of one intimacy detail response: top-level counts and a message, a nested user, a tag
 * read into Star, a Feeling with shown and hidden values, and a ranking list. @SerializedName
 * binds each Java field to its JSON key, and unannotated fields use their own names as keys.
 * Fields absent from the JSON stay 0 for ints and null for objects and lists, so the nested
 * getters can return null.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntimacyDetail {


    /**
     * The JSON key differs from the field name; the field can be renamed freely as long as the
     * annotation stays.
     */
    @SerializedName("gold_exchange_message")
    private String goldExchangeMessage;

    /**
     * No annotation, so the JSON key is "user"; its contents are filled through the User class's
     * own fields.
     */
    private User user;

    /**
     * Read from the JSON key "tag" into the nested Star class below, not from a key named "star".
     */
    @SerializedName("tag")
    private Star star;

    /**
     * Unannotated, so filled from the key "feeling".
     */
    private Feeling feeling;


    /**
     * Filled from "book_count"; the Java name and the JSON key differ, so search by the key when
     * tracing server data.
     */
    @SerializedName("book_count")
    private int bookReadNum;

    /**
     * 点赞数
     */
    @SerializedName("book_praise")
    private int bookPraiseNum;

    /**
     * 普通评论数
     */
    @SerializedName("comment_normal")
    private int commentNormalNum;

    /**
     * 语音评论数
     */
    @SerializedName("comment_sound")
    private int commentSoundNum;

    /**
     * 随机数
     */
    @SerializedName("rand_num")
    private int randNum;


    /**
     * The key stays camelCase "userFeelingTop3", unlike the snake_case keys around it; null when
     * the key is missing.
     */
    @SerializedName("userFeelingTop3")
    private List<UserFeelingRanking> userFeelingRanking;


    /**
     * Static, so it can be built on its own without an enclosing IntimacyDetail; filled from the
     * "tag" object.
     */
    public static class Star {
        @SerializedName("tag_id")
        private int tagId;
        @SerializedName("tag_name")
        private String tagName;
        @SerializedName("tag_type")
        private int tagType;
        @SerializedName("tag_img")
        private String tagImg;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getTagType() {
            return tagType;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

        public String getTagImg() {
            return tagImg;
        }

        public void setTagImg(String tagImg) {
            this.tagImg = tagImg;
        }
    }

    /**
     * Holds the "feeling" object; feelingValueShow and feelingValueHidden are two separate ints,
     * and neither is derived from the other here.
     */
    public static class Feeling {
        @SerializedName("feeling_id")
        private int feelingId;
        /**
         * Unannotated, so read from the key "uid".
         */
        private int uid;
        @SerializedName("star_id")
        private int starId;
        @SerializedName("feeling_value_show")
        private int feelingValueShow;
        @SerializedName("feeling_value_hidden")
        private int feelingValueHidden;

        /**
         * Unannotated, so the JSON key must be exactly "cTime"; it stays a String with no parsing
         * here.
         */
        private String cTime;

        public int getFeelingId() {
            return feelingId;
        }

        public void setFeelingId(int feelingId) {
            this.feelingId = feelingId;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getStarId() {
            return starId;
        }

        public void setStarId(int starId) {
            this.starId = starId;
        }

        public int getFeelingValueShow() {
            return feelingValueShow;
        }

        public void setFeelingValueShow(int feelingValueShow) {
            this.feelingValueShow = feelingValueShow;
        }

        public int getFeelingValueHidden() {
            return feelingValueHidden;
        }

        public void setFeelingValueHidden(int feelingValueHidden) {
            this.feelingValueHidden = feelingValueHidden;
        }

        /**
         * Gson fills the field directly, so these accessor names do not affect the mapping.
         */
        public String getCTime() {
            return cTime;
        }

        public void setCTime(String cTime) {
            this.cTime = cTime;
        }
    }

    /**
     * One entry of the "userFeelingTop3" list; order and the other values come straight from the
     * JSON, and nothing here sorts the list.
     */
    public static class UserFeelingRanking {
        private int order;

        @SerializedName("feeling_value")
        private int feelingValue;

        @SerializedName("nick_name")
        private String nickName;

        @SerializedName("avatar_img")
        private String avatarImg;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getFeelingValue() {
            return feelingValue;
        }

        public void setFeelingValue(int feelingValue) {
            this.feelingValue = feelingValue;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarImg() {
            return avatarImg;
        }

        public void setAvatarImg(String avatarImg) {
            this.avatarImg = avatarImg;
        }
    }

    public String getGoldExchangeMessage() {
        return goldExchangeMessage;
    }

    public void setGoldExchangeMessage(String goldExchangeMessage) {
        this.goldExchangeMessage = goldExchangeMessage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Star getStar() {
        return star;
    }

    public void setStar(Star star) {
        this.star = star;
    }

    public Feeling getFeeling() {
        return feeling;
    }

    public void setFeeling(Feeling feeling) {
        this.feeling = feeling;
    }

    public int getBookReadNum() {
        return bookReadNum;
    }

    public void setBookReadNum(int bookReadNum) {
        this.bookReadNum = bookReadNum;
    }

    public int getBookPraiseNum() {
        return bookPraiseNum;
    }

    public void setBookPraiseNum(int bookPraiseNum) {
        this.bookPraiseNum = bookPraiseNum;
    }

    public int getCommentNormalNum() {
        return commentNormalNum;
    }

    public void setCommentNormalNum(int commentNormalNum) {
        this.commentNormalNum = commentNormalNum;
    }

    public int getCommentSoundNum() {
        return commentSoundNum;
    }

    public void setCommentSoundNum(int commentSoundNum) {
        this.commentSoundNum = commentSoundNum;
    }

    public int getRandNum() {
        return randNum;
    }

    public void setRandNum(int randNum) {
        this.randNum = randNum;
    }

    /**
     * Returns the parsed list itself, not a copy; null when the key was absent.
     */
    public List<UserFeelingRanking> getUserFeelingRanking() {
        return userFeelingRanking;
    }

    public void setUserFeelingRanking(List<UserFeelingRanking> userFeelingRanking) {
        this.userFeelingRanking = userFeelingRanking;
    }
}
