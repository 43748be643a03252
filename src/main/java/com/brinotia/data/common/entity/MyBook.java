/*
 * Holds one book record read from JSON. Most fields are named after their snake_case keys, so Gson
 * matches them by name, while four fields use @SerializedName to take different Java names. Absent
 * keys leave ints at 0, strings null and isFirst false. Two accessor pairs, getcTime/getCTime and
 * getuTime/getUTime, read and write the same two fields, so either spelling sees the same value.
 * All fields are primitives or strings, so the record passes through Java serialization on its
 * own.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyBook implements Serializable {

    /**
     * book_id and the other unannotated fields must match their JSON keys letter for letter;
     * renaming such a field silently stops Gson from filling it.
     */
    private int book_id;

    private int is_more;

    private int book_type;

    private String book_cover;

    private String book_name;

    private int main_author;

    private int status;

    /**
     * release_time and update_time are ints while cTime and uTime are strings, and none of them is
     * converted here.
     */
    private int release_time;

    private int update_time;

    private int click_total;

    private String description;

    private String description_min;

    private int praise_nums;

    private int book_fraction;

    private int comment_nums;

    private String cTime;

    private String uTime;

    private int deleteFlag;

    /**
     * char_total and dialogue_total also map by field name; a value outside the int range fails
     * the parse.
     */
    private int char_total;

    private int dialogue_total;
    /**
     * The chapter_total key becomes totalChapter, an int; a numeric string such as "12" is still
     * accepted, but a non-numeric one fails the Gson parse.
     */
    @SerializedName("chapter_total")
    private int totalChapter;

    /**
     * isFirst has no annotation, so Gson fills it only from a key spelled isFirst; otherwise it
     * stays false until setFirst is called.
     */
    private boolean isFirst; //是否是刚创建或编辑的书籍

    /**
     * first_chapter_id, word_nums and sentence_nums are ints read from their snake_case keys, and
     * each is 0 when its key is missing.
     */
    @SerializedName("first_chapter_id")
    private int firstChapterId;
    @SerializedName("word_nums")
    private int wordNums;
    @SerializedName("sentence_nums")
    private int sentenceNums;

    public int getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(int firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public int getWordNums() {
        return wordNums;
    }

    public void setWordNums(int wordNums) {
        this.wordNums = wordNums;
    }

    public int getSentenceNums() {
        return sentenceNums;
    }

    public void setSentenceNums(int sentenceNums) {
        this.sentenceNums = sentenceNums;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    /**
     * The boolean accessors drop the is prefix on the setter, so setFirst(true) sets isFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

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

    public int getChar_total() {
        return char_total;
    }

    public void setChar_total(int char_total) {
        this.char_total = char_total;
    }

    public int getDialogue_total() {
        return dialogue_total;
    }

    public void setDialogue_total(int dialogue_total) {
        this.dialogue_total = dialogue_total;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getBook_type() {
        return book_type;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public int getMain_author() {
        return main_author;
    }

    public void setMain_author(int main_author) {
        this.main_author = main_author;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRelease_time() {
        return release_time;
    }

    public void setRelease_time(int release_time) {
        this.release_time = release_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getClick_total() {
        return click_total;
    }

    public void setClick_total(int click_total) {
        this.click_total = click_total;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_min() {
        return description_min;
    }

    public void setDescription_min(String description_min) {
        this.description_min = description_min;
    }

    public int getPraise_nums() {
        return praise_nums;
    }

    public void setPraise_nums(int praise_nums) {
        this.praise_nums = praise_nums;
    }

    public int getBook_fraction() {
        return book_fraction;
    }

    public void setBook_fraction(int book_fraction) {
        this.book_fraction = book_fraction;
    }

    public int getComment_nums() {
        return comment_nums;
    }

    public void setComment_nums(int comment_nums) {
        this.comment_nums = comment_nums;
    }

    /**
     * getCTime and setCTime use the same cTime field as getcTime and setcTime above, so a write
     * through one pair is read back by the other.
     */
    public String getCTime() {
        return cTime;
    }

    public void setCTime(String cTime) {
        this.cTime = cTime;
    }

    public String getUTime() {
        return uTime;
    }

    public void setUTime(String uTime) {
        this.uTime = uTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
