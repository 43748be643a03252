/*
 * Describes one chapter: its ids, place in the book, review status, word count, reading progress
 * and the dialogue lines it holds. Only status can be changed after the object is built; every
 * other field is read-only.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a book. status: 1 draft, 2 under review, 3 online. percent is how much of it I
 * have read, as text ("0" = not yet).
 */
public class Chapter implements Serializable {

    private static final long serialVersionUID = 3034627386587618930L;

    private int chapter_id;

    private int book_id;

    private int chapter_order;

    private int status;

    private int word_nums;

    private String percent;

    /**
     * Dialogue lines reuse BookDetail.Ret.ContentBean, the same type a book's content entries use.
     */
    private List<BookDetail.Ret.ContentBean> dialogues;

    public int getChapter_id() {
        return chapter_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Named getWordNum, though the field is word_nums.
     */
    public int getWordNum() {
        return word_nums;
    }

    public String getPercent() {
        return percent;
    }

    public List<BookDetail.Ret.ContentBean> getDialogues() {
        return dialogues;
    }
}
