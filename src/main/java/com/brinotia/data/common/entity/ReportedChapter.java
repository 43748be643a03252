/*
 * Groups a chapter id, a content id and an int time, all set together through one constructor and
 * changeable later through the setters.
 */
package com.brinotia.data.common.entity;

public class ReportedChapter {
    private int chapter_id;
    private int content_id;
    private int time;

    /**
     * This has the same shape as ReportedBook but is keyed by chapter.
     */
    public ReportedChapter(int chapter_id, int content_id, int time) {
        // Values are stored as passed with no checks, so zero or negative ids are kept unchanged.
        this.chapter_id = chapter_id;
        this.content_id = content_id;
        this.time = time;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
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
