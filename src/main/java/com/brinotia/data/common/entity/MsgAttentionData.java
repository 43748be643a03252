/*
 * Read-only wrapper whose data list holds one page of notifications.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of MsgAttention notifications.
 */
public class MsgAttentionData {

    private List<MsgAttention> data;

    public List<MsgAttention> getData() {
        return data;
    }
}
