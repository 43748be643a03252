/*
 * Groups a book id, a content id and an int time. The only constructor takes all three in that
 * order, and the setters may change each one later.
 */
package com.brinotia.data.common.entity;

public class ReportedBook {
    private int book_id;
    private int content_id;
    private int time;

    /**
     * With no no-arg constructor, callers must supply every value up front.
     */
    public ReportedBook(int book_id, int content_id, int time) {
        this.book_id = book_id;
        this.content_id = content_id;
        this.time = time;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
