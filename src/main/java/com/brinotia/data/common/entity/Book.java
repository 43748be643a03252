/*
 * Serves both as the Gson model of list responses and as greenDAO's entity for the BOOK table, so
 * one set of fields feeds JSON parsing, Serializable extras and SQLite rows. BookDao reads and
 * writes every field through the accessors, turning the two covers and the tag list into JSON text
 * columns.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍实体. A book as the lists (home, channels, history) give it; field names are the JSON keys. Also the
 * local reading history of a logged-out reader (BookDao): the key is book_id, so opening a book
 * again replaces its row, and insertTime orders the history.
 */
public class Book implements Serializable {

    private static final long serialVersionUID = 2581383297460436213L;

    /**
     * Public as well as exposed through accessors; BookDao's key is this id widened to long.
     */
    public int book_id;
    /**
     * Stored in BOOK_COVER as JSON text; a null cover leaves the column NULL.
     */
    private BookCover book_cover;
    private OperateBookCover operate_book_cover;
    private String book_name;
    private String memo;
    private String author_name;
    private String author_avatar_img;
    private int read_nums;
    /**
     * Saved in the TAG column as a JSON array by StringListConverter.
     */
    private List<String> tag;
    /**
     * Stored in a NOT NULL integer column, so an absent key is saved as 0.
     */
    private int status;
    /**
     * Kept as the string the response gives; BookDao copies it verbatim into READ_TIME.
     */
    private String read_time;
    private int word_nums;
    private int sentence_nums;
    private int chapter_nums;
    /**
     * Held in the READ_PERCENT column; its accessors are named ReadPercent, not after the field.
     */
    private int bookPercent;
    private String praise_nums;
    /**
     * Local only: when the book was put into the history, in milliseconds.
     */
    private long insertTime;

    /**
     * Parameter order must match the column offsets 0 to 16 that BookDao.readEntity passes in.
     */
    public Book(int book_id, BookCover book_cover, OperateBookCover operate_book_cover,
                String book_name, String memo, String author_name, String author_avatar_img,
                int read_nums, List<String> tag, int status, String read_time, int word_nums,
                int sentence_nums, int chapter_nums, int bookPercent, String praise_nums,
                long insertTime) {
        // Assigns fields one to one; swapping two same-typed arguments here or in
        // BookDao.readEntity would silently mix columns without any error.
        this.book_id = book_id;
        this.book_cover = book_cover;
        this.operate_book_cover = operate_book_cover;
        this.book_name = book_name;
        this.memo = memo;
        this.author_name = author_name;
        this.author_avatar_img = author_avatar_img;
        this.read_nums = read_nums;
        this.tag = tag;
        this.status = status;
        this.read_time = read_time;
        this.word_nums = word_nums;
        this.sentence_nums = sentence_nums;
        this.chapter_nums = chapter_nums;
        this.bookPercent = bookPercent;
        this.praise_nums = praise_nums;
        this.insertTime = insertTime;
    }

    /**
     * Leaves every int at 0 and every reference null until setters or Gson fill it.
     */
    public Book() {
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public BookCover getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(BookCover book_cover) {
        this.book_cover = book_cover;
    }

    public OperateBookCover getOperateBookCover() {
        return operate_book_cover;
    }

    public void setOperateBookCover(OperateBookCover operateBookCover) {
        this.operate_book_cover = operateBookCover;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_avatar_img() {
        return author_avatar_img;
    }

    public void setAuthor_avatar_img(String author_avatar_img) {
        this.author_avatar_img = author_avatar_img;
    }

    public int getRead_nums() {
        return read_nums;
    }

    public void setRead_nums(int read_nums) {
        this.read_nums = read_nums;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReadTime() {
        return read_time;
    }

    public void setReadTime(String readTime) {
        this.read_time = readTime;
    }

    /**
     * Accessor names differ from the JSON keys: getWordNum reads word_nums, and BookDao's WordNum
     * property maps it to the WORD_NUM column.
     */
    public int getWordNum() {
        return word_nums;
    }

    public void setWordNum(int wordNum) {
        this.word_nums = wordNum;
    }

    /**
     * The dialogue count is the sentence_nums key, stored as DIALOGUE_NUM.
     */
    public int getDialogueNum() {
        return sentence_nums;
    }

    public void setDialogueNum(int dialogueNum) {
        this.sentence_nums = dialogueNum;
    }

    public int getChapterNum() {
        return chapter_nums;
    }

    public void setChapterNum(int chapterNum) {
        this.chapter_nums = chapterNum;
    }

    public int getReadPercent() {
        return bookPercent;
    }

    public void setReadPercent(int readPercent) {
        this.bookPercent = readPercent;
    }

    /**
     * praise_nums is a string here while read_nums is an int, matching how each field is declared.
     */
    public String getPraiseNums() {
        return praise_nums;
    }

    public void setPraiseNums(String praiseNums) {
        this.praise_nums = praiseNums;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Cover picture: {"url":...}.
     */
    public static class BookCover implements Serializable {
        /**
         * Fixed so a serialized BookCover stays readable across builds.
         */
        private static final long serialVersionUID = -1902553817271543641L;
        private String url;

        /**
         * The only way to set url in code; there is no setter.
         */
        public BookCover(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Picture shown for the book on operated (promoted) places, same shape as BookCover.
     */
    public static class OperateBookCover implements Serializable {
        private static final long serialVersionUID = 6090430553386386519L;
        private String url;

        /**
         * Mirrors BookCover, with its own converter and column.
         */
        public OperateBookCover(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
