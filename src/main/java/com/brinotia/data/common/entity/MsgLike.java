/*
 * Holds one like notification, which may carry a user, a comment, a book, a content item and a
 * chapter. Gson reads each from its own key and leaves it null when the key is absent. type is a
 * free string with no check.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgLike implements Serializable {

    /**
     * cTime and type have no annotation, so Gson matches them by their exact field names.
     */
    private String cTime;//时间戳

    @SerializedName("user")
    private User user;//发消息的用户

    @SerializedName("comment")
    private ContentComment.Comment comment;//发表的评论

    /**
     * Java serialization of this object needs each non-null nested object to be Serializable;
     * writeObject throws NotSerializableException for any that is not.
     */
    @SerializedName("book")
    private MyBook myBook;//书

    @SerializedName("content")
    private BookDetail.Ret.ContentBean content;

    @SerializedName("chapter")
    private Chapter chapter;

    private String type;//类型

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MyBook getMyBook() {
        return myBook;
    }

    public void setMyBook(MyBook myBook) {
        this.myBook = myBook;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public BookDetail.Ret.ContentBean getContent() {
        return content;
    }

    public void setContent(BookDetail.Ret.ContentBean content) {
        this.content = content;
    }

    public ContentComment.Comment getComment() {
        return comment;
    }

    public void setComment(ContentComment.Comment comment) {
        this.comment = comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

}
