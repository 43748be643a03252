/*
 * Plain bean for a saved reading position. The no-argument constructor and the setters let a row
 * be filled field by field, and the full constructor builds one in a single call.
 */
package com.brinotia.data.common.entity;

/**
 * Where a logged-out reader stopped in a book: the line (contentid) and chapter. One row per book,
 * keyed by bookId (see BookReadRecordDao).
 */
public class BookReadRecord {

    private int contentid;
    private int chapterId;
    private long bookId;

    /**
     * Arguments go in field order contentid, chapterId, bookId; swapping the two int arguments
     * compiles but stores the wrong position.
     */
    public BookReadRecord(int contentid, int chapterId, long bookId) {
        this.contentid = contentid;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    public BookReadRecord() {
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
