/*
 * Gson fills these fields from an author response by their JSON names, and the object travels
 * between screens as a Serializable extra. Some counts arrive as strings and one as an int, so
 * each getter returns whatever type its field holds.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An author with counts, books and whether I follow them (is_fans 1). Passed as
 * "INTENT_AUTHOR_INFO".
 */
public class AuthorInfo implements Serializable {

    /**
     * A fixed version id lets a serialized copy be read back after the class is rebuilt.
     */
    private static final long serialVersionUID = 4235608563128340851L;

    /**
     * Has a getter only; nothing here changes it after Gson sets it.
     */
    private int is_fans;

    /**
     * The nested Info is Serializable too, which serializing the enclosing object requires.
     */
    private Info info;

    private String fans_nums;

    private String praise_nums;

    private int attention_nums;

    private String book_nums;

    private List<MyBook> book_list;

    public int getIs_fans() {
        return is_fans;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public String getFans_nums() {
        return fans_nums;
    }

    public void setFans_nums(String fans_nums) {
        this.fans_nums = fans_nums;
    }

    public void setPraise_nums(String praise_nums) {
        this.praise_nums = praise_nums;
    }

    /**
     * Unlike the other counts, attention_nums is an int, so a missing key reads as 0.
     */
    public int getAttentionNums() {
        return attention_nums;
    }

    public String getBook_nums() {
        return book_nums;
    }

    public List<MyBook> getBookList() {
        return book_list;
    }

    /**
     * The author's own profile.
     */
    public static class Info implements Serializable {

        private static final long serialVersionUID = -3307419917383893420L;

        private int uid;

        private String nick_name;

        private String avatar_img;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar_img() {
            return avatar_img;
        }

        public void setAvatar_img(String avatar_img) {
            this.avatar_img = avatar_img;
        }
    }
}
