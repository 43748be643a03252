/*
 * Combines the commenter, the comment's text and time, and its target. Extra holds the book and,
 * for replies, the parent comment, which reuses MsgInfo so both comments share one text-and-time
 * shape.
 */
package com.brinotia.data.common.entity;

/**
 * A comment notification: who (user), what was written (info) and on what (extra).
 */
public class MsgComment {

    private Extra extra;

    private MsgInfo info;

    private User user;

    public Extra getExtra() {
        return extra;
    }

    public MsgInfo getInfo() {
        return info;
    }

    public User getUser() {
        return user;
    }

    /**
     * type "comment" means a reply to my comment (comment_parent); anything else a comment on my
     * book.
     */
    public static class Extra {

        private String type;

        private MyBook book;

        private MsgInfo comment_parent;

        public String getType() {
            return type;
        }

        /**
         * The getter names differ from the fields: getMyBook reads book, and getCommentParentBean
         * reads comment_parent.
         */
        public MyBook getMyBook() {
            return book;
        }

        public MsgInfo getCommentParentBean() {
            return comment_parent;
        }
    }

    /**
     * A comment's text and time.
     */
    public static class MsgInfo {

        private String commment_content;

        private String cTime;

        public String getCommmentContent() {
            return commment_content;
        }

        public String getCTime() {
            return cTime;
        }
    }
}
