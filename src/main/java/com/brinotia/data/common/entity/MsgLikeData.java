/*
 * Read-only wrapper holding one page of like notifications.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of MsgLike notifications.
 */
public class MsgLikeData {

    private List<MsgLike> data;

    public List<MsgLike> getData() {
        return data;
    }
}
