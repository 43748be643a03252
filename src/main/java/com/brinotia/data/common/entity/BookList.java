/*
 * Holds one page of books as a list plus the page number it answers; ret has a setter, page has
 * none.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of books; an empty ret means there are no more.
 */
public class BookList {

    private List<Book> ret;

    private int page;

    public List<Book> getRet() {
        return ret;
    }

    public void setRet(List<Book> ret) {
        this.ret = ret;
    }

    public int getPage() {
        return page;
    }
}
