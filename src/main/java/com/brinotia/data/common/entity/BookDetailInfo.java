/*
 * Holds the detail record of one book as Gson reads it from JSON. Each field is bound to a key by
 * @SerializedName, so a Java name may differ from its key: status becomes bookStatus and attention
 * becomes isAttentionBook. Gson fills the fields directly by reflection, not through the getters
 * and setters, which only copy values in and out. When a key is absent, the field keeps its Java
 * default: 0 for ints, and null for strings and the nested user object. No method derives or
 * checks a value, and each accessor returns or stores its field unchanged.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

public class BookDetailInfo {

    /**
     * bookId is an int, so a value too large for an int is not wrapped; Gson rejects the document
     * with a JsonSyntaxException.
     */
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("is_more")
    private int isMore;
    @SerializedName("book_type")
    private int bookType;
    @SerializedName("book_cover")
    private String bookCover;
    /**
     * operate_book_cover is a second cover string kept apart from book_cover, and nothing in this
     * class picks one over the other.
     */
    @SerializedName("operate_book_cover")
    private String operateBookCover;
    @SerializedName("book_name")
    private String bookName;
    /**
     * main_author arrives as a plain int, separate from the nested user object below, and the two
     * are not cross-checked here.
     */
    @SerializedName("main_author")
    private int mainAuthor;
    /**
     * The JSON key status lands in bookStatus, so code that needs it must call getBookStatus.
     */
    @SerializedName("status")
    private int bookStatus;
    /**
     * release_time and update_time are ints while cTime and uTime are strings; each is stored
     * exactly as received, with no time conversion.
     */
    @SerializedName("release_time")
    private int releaseTime;
    @SerializedName("update_time")
    private int updateTime;
    @SerializedName("click_total")
    private int clickTotal;
    @SerializedName("description")
    private String description;
    @SerializedName("description_min")
    private String descriptionMin;
    @SerializedName("praise_nums")
    private int praiseNums;
    @SerializedName("book_fraction")
    private int bookFraction;
    @SerializedName("new_order")
    private int newOrder;
    @SerializedName("hot_order")
    private int hotOrder;
    @SerializedName("comment_nums")
    private int commentNums;
    @SerializedName("cTime")
    private String cTime;
    @SerializedName("uTime")
    private String uTime;
    @SerializedName("deleteFlag")
    private int deleteFlag;
    /**
     * The user key holds a nested object decoded into AuthorInfo.Info; an absent key or a JSON
     * null leaves this null, so readers must check it before dereferencing.
     */
    @SerializedName("user")
    private AuthorInfo.Info user;
    /**
     * The attention key is stored in isAttentionBook but is exposed as getAttention and
     * setAttention.
     */
    @SerializedName("attention")
    private int isAttentionBook;
    /**
     * Both chapter counts are kept as strings, so any arithmetic needs an explicit parse first,
     * and an absent key yields null.
     */
    @SerializedName("chapter_total")
    private String chapterTotal;
    @SerializedName("chapter_pub_total")
    private String chapterPubTotal;

    @SerializedName("user_chapter_id")
    private int readEndChapterId;//阅读进度章节id
    /**
     * The content id of the reading position is a String, while its chapter id above is an int;
     * when both keys are absent they stay null and 0.
     */
    @SerializedName("user_content_id")
    private String readEndContentId;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getOperateBookCover() {
        return operateBookCover;
    }

    public void setOperateBookCover(String operateBookCover) {
        this.operateBookCover = operateBookCover;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getMainAuthor() {
        return mainAuthor;
    }

    public void setMainAuthor(int mainAuthor) {
        this.mainAuthor = mainAuthor;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public int getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(int releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getClickTotal() {
        return clickTotal;
    }

    public void setClickTotal(int clickTotal) {
        this.clickTotal = clickTotal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionMin() {
        return descriptionMin;
    }

    public void setDescriptionMin(String descriptionMin) {
        this.descriptionMin = descriptionMin;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    public int getBookFraction() {
        return bookFraction;
    }

    public void setBookFraction(int bookFraction) {
        this.bookFraction = bookFraction;
    }

    public int getNewOrder() {
        return newOrder;
    }

    public void setNewOrder(int newOrder) {
        this.newOrder = newOrder;
    }

    public int getHotOrder() {
        return hotOrder;
    }

    public void setHotOrder(int hotOrder) {
        this.hotOrder = hotOrder;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    /**
     * Gson binds cTime through the field, so the lower-case getcTime and setcTime names have no
     * effect on parsing.
     */
    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getuTime() {
        return uTime;
    }

    public void setuTime(String uTime) {
        this.uTime = uTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public AuthorInfo.Info getUser() {
        return user;
    }

    public void setUser(AuthorInfo.Info user) {
        this.user = user;
    }

    public String getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(String chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public String getChapterPubTotal() {
        return chapterPubTotal;
    }

    public void setChapterPubTotal(String chapterPubTotal) {
        this.chapterPubTotal = chapterPubTotal;
    }

    public int getAttention() {
        return isAttentionBook;
    }

    public void setAttention(int attention) {
        isAttentionBook = attention;
    }

    public int getReadEndChapterId() {
        return readEndChapterId;
    }

    public void setReadEndChapterId(int readEndChapterId) {
        this.readEndChapterId = readEndChapterId;
    }

    public String getReadEndContentId() {
        return readEndContentId;
    }

    public void setReadEndContentId(String readEndContentId) {
        this.readEndContentId = readEndContentId;
    }

}
