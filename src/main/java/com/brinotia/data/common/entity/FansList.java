/*
 * Read-only page of FansInfo entries with its page number and total. The list getter is named
 * getFansInfoList rather than after the field.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of fans or followed users; total is the whole count, as text.
 */
public class FansList {

    private List<FansInfo> list;

    private int page;

    private String total;

    public List<FansInfo> getFansInfoList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public String getTotal() {
        return total;
    }
}
