/*
 * Read-only page of MyBook entries with its page number, laid out like BookList but for my own
 * books.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of my own books.
 */
public class ListMyBook {

    private List<MyBook> book_list;

    private int page;

    public List<MyBook> getBookList() {
        return book_list;
    }

    public int getPage() {
        return page;
    }
}
