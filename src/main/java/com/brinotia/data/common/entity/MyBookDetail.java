/*
 * Bundles one MyBook with its chapter and role lists, as read from JSON.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyBookDetail implements Serializable {

    /**
     * Gson fills book from either the book key or the ret key, and JSON written back uses book.
     */
    @SerializedName(alternate = "ret", value = "book")
    private MyBook book;
    @SerializedName("chapter")
    private List<Chapter> allChapter; // 所有的章节

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public List<Chapter> getAllChapter() {
        return allChapter;
    }

    public void setAllChapter(List<Chapter> allChapter) {
        this.allChapter = allChapter;
    }

    /**
     * allRole comes from the role key; when that key is absent it is null rather than an empty
     * list, as is allChapter.
     */
    @SerializedName("role")
    private List<Role> allRole;   // 所有的角色

    public List<Role> getAllRole() {
        return allRole;
    }

    public void setAllRole(List<Role> allRole) {
        this.allRole = allRole;
    }
}
