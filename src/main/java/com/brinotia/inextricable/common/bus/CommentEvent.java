/*
 * Value object pairing a location code with a comment count; the constructor sets both, and each
 * has a getter and a setter that replaces it.
 */
package com.brinotia.inextricable.common.bus;

public class CommentEvent {
    public final static int TYPE_COMMENT = 1;
    public final static int TYPE_WHERE_CHAPTER_COMMENT = 1;
    private int where;
    private int commentNum;

    public CommentEvent(int where, int commentNum) {
        this.where = where;
        this.commentNum = commentNum;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    public int getWhere() {
        return where;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
