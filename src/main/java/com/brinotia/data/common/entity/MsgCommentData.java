/*
 * Read-only wrapper holding one page of comment notifications.
 */
package com.brinotia.data.common.entity;

import java.util.List;

/**
 * One page of MsgComment notifications.
 */
public class MsgCommentData {

    private List<MsgComment> data;

    public List<MsgComment> getData() {
        return data;
    }
}
