/*
 * Wraps the comment list for a chapter or line. Each Comment records where it sits (book, chapter,
 * line), its author, time and like state, and for replies the parent's author. Comment and its
 * parent are Serializable, so a single comment can be serialized on its own; the wrapper is not.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The comments of a chapter or of one line.
 */
public class ContentComment {

    private List<Comment> comment;

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * One comment; a reply has comment_parent (the comment it answers). praise is the like count
     * as text, is_praise 1 when I liked it.
     */
    public static class Comment implements Serializable {

        private static final long serialVersionUID = -4512376418020950870L;

        private int book_id;

        private int chapter_id;

        /**
         * Together with book_id and chapter_id, this locates the comment down to a single line.
         */
        private int content_id;

        private int comment_id;

        private String commment_content;

        private User user;

        private String cTime;

        /**
         * The like count is a String, so any arithmetic on it needs parsing first.
         */
        private String praise;

        /**
         * An int flag rather than a boolean; getIsPraise returns it unchanged, so callers compare
         * it with 1.
         */
        private int is_praise;

        /**
         * When set, it carries nothing but the nick_name of the comment being answered.
         */
        private CommentParentBean comment_parent;

        /**
         * Only the three location ids have setters. A comment built locally can therefore be
         * placed on a book, chapter and line, while its other fields stay as received.
         */
        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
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

        public int getComment_id() {
            return comment_id;
        }

        public String getCommment_content() {
            return commment_content;
        }

        public User getUser() {
            return user;
        }

        public String getCTime() {
            return cTime;
        }

        public String getPraise() {
            return praise;
        }

        public int getIsPraise() {
            return is_praise;
        }

        public CommentParentBean getComment_parent() {
            return comment_parent;
        }

        /**
         * The comment a reply answers; only its author's name is shown.
         */
        public static class CommentParentBean implements Serializable {

            private static final long serialVersionUID = 2209553411096584361L;

            private String nick_name;

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
