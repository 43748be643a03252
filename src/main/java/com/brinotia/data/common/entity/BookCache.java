/*
 * Holds one book's details as a Serializable object with getters and setters; Gson reads it from
 * JSON, and BookCacheDao stores it as a row. The @SerializedName annotations let several Java
 * fields differ from their JSON keys; fields without one use their own names as keys. The two
 * nested cover types each carry a url with height and width strings. The DAO stores each of them
 * through a converter rather than as columns of their own. The all-fields constructor takes values
 * in the same order the DAO reads its columns, so that order must not change on one side alone.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/*
 *     书籍实体
 */
public class BookCache implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after fields change; changing it makes
     * previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4466700465467388598L;

    /**
     * Row key in BookCacheDao; null before the first insert, after which the DAO sets it to the
     * new row id.
     */
    private Long id;
    /**
     * Grouping value that BookCacheDao filters on in _queryBookListCache_Ret.
     */
    private Long typeKey;
    private BookCover book_cover;
    @SerializedName("operate_book_cover")
    private OperateBookCover operateBookCover;
    private String book_name;
    private String memo;
    private String author_name;
    private String author_avatar_img;
    private int read_nums;
    @SerializedName("click_total_nums")
    private int clickTotalNums;
    /**
     * Stored by the DAO as a single text column through a converter; a null list becomes SQL NULL.
     */
    private List<String> tag;
    @SerializedName("status")
    private int status;
    @SerializedName("read_time")
    private String readTime;
    @SerializedName("word_nums")
    private int wordNum;
    @SerializedName("sentence_nums")
    private int dialogueNum;
    @SerializedName("chapter_nums")
    private int chapterNum;
    /**
     * Filled from the JSON key bookPercent, not readPercent.
     */
    @SerializedName("bookPercent")
    private int readPercent;
    /**
     * Not annotated, so Gson reads it under the key insertTime if present; otherwise it stays 0.
     */
    private long insertTime;
    /**
     * Public and also exposed by a getter and setter; the DAO stores it in a NOT NULL column, so
     * an unset value is saved as 0.
     */
    public int book_id;

    /**
     * Parameter order matches the DAO's column order 0 through 18. BookCacheDao.readEntity passes
     * cursor values by position, so reordering these parameters silently loads values into the
     * wrong fields.
     */
    public BookCache(Long id, Long typeKey, BookCover book_cover,
                     OperateBookCover operateBookCover, String book_name,
                     String memo, String author_name,
                     String author_avatar_img, int read_nums,
                     int clickTotalNums, List<String> tag, int status, String readTime,
                     int wordNum, int dialogueNum, int chapterNum, int readPercent,
                     long insertTime, int book_id) {
        this.id = id;
        this.typeKey = typeKey;
        this.book_cover = book_cover;
        this.operateBookCover = operateBookCover;
        this.book_name = book_name;
        this.memo = memo;
        this.author_name = author_name;
        this.author_avatar_img = author_avatar_img;
        this.read_nums = read_nums;
        this.clickTotalNums = clickTotalNums;
        this.tag = tag;
        this.status = status;
        this.readTime = readTime;
        this.wordNum = wordNum;
        this.dialogueNum = dialogueNum;
        this.chapterNum = chapterNum;
        this.readPercent = readPercent;
        this.insertTime = insertTime;
        this.book_id = book_id;
    }

    /**
     * Empty instance for callers that fill fields one by one; Gson uses a no-argument constructor
     * like this one when one exists.
     */
    public BookCache() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(Long typeKey) {
        this.typeKey = typeKey;
    }

    public BookCover getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(BookCover book_cover) {
        this.book_cover = book_cover;
    }

    public OperateBookCover getOperateBookCover() {
        return operateBookCover;
    }

    public void setOperateBookCover(OperateBookCover operateBookCover) {
        this.operateBookCover = operateBookCover;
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

    public int getClickTotalNums() {
        return clickTotalNums;
    }

    public void setClickTotalNums(int clickTotalNums) {
        this.clickTotalNums = clickTotalNums;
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
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public int getDialogueNum() {
        return dialogueNum;
    }

    public void setDialogueNum(int dialogueNum) {
        this.dialogueNum = dialogueNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getReadPercent() {
        return readPercent;
    }

    public void setReadPercent(int readPercent) {
        this.readPercent = readPercent;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    /**
     * Stored as one text column through BookCoverConverter in the DAO; height and width are kept
     * as strings, not numbers.
     */
    public static class BookCover implements Serializable {
        private static final long serialVersionUID = -7344826642268605500L;
        private String url;
        private String height;
        private String width;

        public BookCover(String url) {
            this.url = url;
        }

        /**
         * No-argument form that Gson can use when reading a cover from JSON.
         */
        public BookCover() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * Same shape as BookCover but a separate type with its own converter in the DAO; it offers
     * only the url constructor.
     */
    public static class OperateBookCover implements Serializable {
        private static final long serialVersionUID = -2825318211333868105L;
        private String url;
        private String height;
        private String width;

        public OperateBookCover(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }


}
