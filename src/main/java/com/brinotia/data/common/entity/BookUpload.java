/*
 * Carries a new book's cover, name, type and description, all written through setters. Only
 * book_name can be read back through a getter; the other three fields have setters alone.
 */
package com.brinotia.data.common.entity;

/**
 * A new book's info, sent as JSON in the "book" field of create/book and create/draft.
 */
public class BookUpload {

    private String book_cover;

    private String book_name;

    private int book_type;

    private String description;

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
