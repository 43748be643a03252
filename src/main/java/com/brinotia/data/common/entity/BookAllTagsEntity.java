/*
 * Gson fills the category name and its tags from category_name and info; unlike the other entities
 * it is not Serializable.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * A category of book tags: its name and its tags.
 */
public class BookAllTagsEntity {

    private String category_name;

    private List<Tag> info;

    public String getCategoryName() {
        return category_name;
    }

    public List<Tag> getInfo() {
        return info;
    }

    public static class Tag {

        private String tag_name;

        public String getTagName() {
            return tag_name;
        }
    }
}
