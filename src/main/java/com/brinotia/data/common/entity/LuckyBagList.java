/*
 * Gson model of a lucky bag listing: counts, a type, a Role object and a list of LuckyBag items,
 * each field read from the key in its annotation or its own name.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LuckyBagList {
    /**
     * Bound to the key "lucky_bug_nums" exactly as spelled; renaming the field leaves the mapping
     * intact.
     */
    @SerializedName("lucky_bug_nums")
    private int luckyBugNums;
    private int total;
    private int lave;
    private int type;
    private Role role;
    /**
     * Unannotated, so read from the key "list"; null when absent.
     */
    private List<LuckyBag> list;

    public int getLuckyBugNums() {
        return luckyBugNums;
    }

    public void setLuckyBugNums(int luckyBugNums) {
        this.luckyBugNums = luckyBugNums;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLave() {
        return lave;
    }

    public void setLave(int lave) {
        this.lave = lave;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public List<LuckyBag> getList() {
        return list;
    }

    public void setList(List<LuckyBag> list) {
        this.list = list;
    }
}
