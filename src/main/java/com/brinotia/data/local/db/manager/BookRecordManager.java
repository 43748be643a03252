/*
 * Stores book reading records through the generic BaseManager, adding no behaviour of its own.
 */
package com.brinotia.data.local.db.manager;

import android.content.Context;

import com.brinotia.data.common.entity.BookReadRecord;

public class BookRecordManager extends BaseManager<BookReadRecord> {
    public BookRecordManager(Context context) {
        super(context);
    }

    /**
     * This override only passes the record on to the base insert, unchanged.
     */
    @Override
    public boolean insertObj(BookReadRecord obj) {
        return super.insertObj(obj);
    }
}
