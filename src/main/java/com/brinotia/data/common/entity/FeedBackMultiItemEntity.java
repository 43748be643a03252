/*
 * Wraps one grid cell for a multi-type adapter. getItemType lets the adapter choose a layout, and
 * data is an untyped Object that callers must cast according to that type.
 */
package com.brinotia.data.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A cell of the feedback photo grid: item type 0 is the "add photo" cell, 1 a photo whose url is
 * the data.
 */
public class FeedBackMultiItemEntity implements MultiItemEntity {

    private int itemType;

    private Object data;

    public FeedBackMultiItemEntity(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
