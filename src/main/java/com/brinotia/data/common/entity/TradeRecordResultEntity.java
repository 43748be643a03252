/*
 * Read-only page of TradeOrderRecordEntity items with the page number it belongs to.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of trade records.
 */
public class TradeRecordResultEntity {

    private List<TradeOrderRecordEntity> list;

    private int page;

    public List<TradeOrderRecordEntity> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }
}
