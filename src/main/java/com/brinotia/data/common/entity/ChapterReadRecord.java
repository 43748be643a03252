/*
 * Carries one row of chapter reading progress: chapterId is the row key in ChapterReadRecordDao,
 * fbookId is the value that DAO filters on to list a book's records, and readPercent and
 * chapterContentId are stored as ints.
 */
package com.brinotia.data.common.entity;

/**
 * Entity mapped to table "CHAPTER_READ_RECORD".
 */
public class ChapterReadRecord  {

    private long chapterId;
    private long fbookId;
    private int readPercent;
    private int chapterContentId;

    /**
     * Argument order matches the column order ChapterReadRecordDao.readEntity reads.
     */
    public ChapterReadRecord(long chapterId, long fbookId, int readPercent, int chapterContentId) {
        this.chapterId = chapterId;
        this.fbookId = fbookId;
        this.readPercent = readPercent;
        this.chapterContentId = chapterContentId;
    }

    /**
     * Leaves every field at 0, ready for readEntity(Cursor, entity, offset) to fill.
     */
    public ChapterReadRecord() {
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getFbookId() {
        return fbookId;
    }

    public void setFbookId(long fbookId) {
        this.fbookId = fbookId;
    }

    public int getReadPercent() {
        return readPercent;
    }

    public void setReadPercent(int readPercent) {
        this.readPercent = readPercent;
    }

    public int getChapterContentId() {
        return chapterContentId;
    }

    public void setChapterContentId(int chapterContentId) {
        this.chapterContentId = chapterContentId;
    }


}
