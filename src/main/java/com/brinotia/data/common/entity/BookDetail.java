/*
 * Gson fills a chapter response into this tree, and the whole tree is passed between screens as a
 * Serializable extra. ContentBean also implements the adapter library's MultiItemEntity, so a
 * multi-type list picks each line's layout from getItemType, which reads the speaking role's
 * protagonist type.
 */
package com.brinotia.data.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter to read: its lines (ret.content), the chapter and roles, and the chapter's likes and
 * comments. type is "read" for a readable chapter. Passed as "INTENT_KEY_BOOK_DETAIL".
 */
public class BookDetail implements Serializable {

    private static final long serialVersionUID = -2405011429447004917L;

    /**
     * Holds the chapter payload; it is Serializable too because serializing BookDetail writes it.
     */
    private Ret ret;

    private String type;

    private int is_praise;

    /**
     * Like count and comment count use different types: praise_nums is a string, comment_nums an
     * int.
     */
    private String praise_nums;

    private int comment_nums;

    public Ret getRet() {
        return ret;
    }

    public void setRet(Ret ret) {
        this.ret = ret;
    }

    public String getType() {
        return type;
    }

    /**
     * Among the top-level fields only ret and the praise fields have setters; type and
     * comment_nums are read-only here.
     */
    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public String getPraise_nums() {
        return praise_nums;
    }

    public void setPraise_nums(String praise_nums) {
        this.praise_nums = praise_nums;
    }

    public int getComment_nums() {
        return comment_nums;
    }

    public static class Ret implements Serializable {

        private static final long serialVersionUID = 7403812009573290215L;

        private List<ContentBean> content;

        private Chapter chapter;

        /**
         * The chapter id appears both here and on every ContentBean.
         */
        private int chapter_id;

        private List<Role> roles;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public Chapter getChapter() {
            return chapter;
        }

        public void setChapter(Chapter chapter) {
            this.chapter = chapter;
        }

        public int getChapterId() {
            return chapter_id;
        }

        public void setChapterId(int chapterId) {
            this.chapter_id = chapterId;
        }

        public List<Role> getRoles() {
            return roles;
        }

        public void setRoles(List<Role> roles) {
            this.roles = roles;
        }

        /**
         * One line of the chat: text (content_type 1) or a picture url (content_type 2), said by
         * role. The list shows it by the role's protagonist_type (0 narration, 1 main, 2 minor;
         * 4, 5 and 6 are the list's own spacer, comment panel and end footer).
         */
        public static class ContentBean implements Serializable, MultiItemEntity {

            private static final long serialVersionUID = -6245569216813386003L;

            private int content_id;

            private String content;

            private int content_type;

            private Role role;

            /**
             * role_id has a setter but no getter; the layout choice uses role, not this id.
             */
            private int role_id;

            private int chapter_id;

            /**
             * Per-line comment count as a string, separate from the chapter's int comment_nums.
             */
            private String comment_nums;

            /**
             * The lucky bag fields are read-only; Gson sets them from lucky_bag_id and
             * lucky_bag_type.
             */
            private int lucky_bag_id;

            private int lucky_bag_type;

            /**
             * A line with no role gets type 0, the narration layout; otherwise the role's
             * protagonist type is used unchanged, e.g. a role of type 2 yields the minor-role
             * layout.
             */
            @Override
            public int getItemType() {
                return role == null ? 0 : role.getProtagonist_type();
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getContent_type() {
                return content_type;
            }

            public void setContent_type(int content_type) {
                this.content_type = content_type;
            }

            /**
             * May be null, which getItemType maps to the narration type.
             */
            public Role getRole() {
                return role;
            }

            public void setRole(Role role) {
                this.role = role;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public int getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(int chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getComment_nums() {
                return comment_nums;
            }

            public void setComment_nums(String comment_nums) {
                this.comment_nums = comment_nums;
            }

            public int getLuckyBagId() {
                return lucky_bag_id;
            }

            public int getLuckyBagType() {
                return lucky_bag_type;
            }
        }
    }
}
