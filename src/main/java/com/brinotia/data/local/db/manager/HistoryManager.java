/*
 * Keeps the book history: it stamps each inserted book, lists books newest first, and looks books
 * up by id.
 */
package com.brinotia.data.local.db.manager;

import android.content.Context;
import android.util.Log;

import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDao;

import java.util.List;

/**
 * 说明：历史访问
 */
public class HistoryManager extends BaseManager<Book> {

    public HistoryManager(Context context) {
        super(context);
    }

    @Override
    public boolean insertObj(Book obj) {
        // insertTime is kept in milliseconds for sorting, while readTime is whole seconds as text.
        // For example, 12345678 ms becomes "12345". The two clock reads can differ by a few
        // milliseconds.
        obj.setInsertTime(System.currentTimeMillis());
        obj.setReadTime(System.currentTimeMillis() / 1000 + "");
        return super.insertObj(obj);
    }

    /**
     * 查询所有历史访问
     *
     * @return
     */
    public List<Book> queryAllHistory() {
        // Stays null if the query throws, so callers get null rather than an empty list.
        List<Book> bookList = null;
        try {
            // orderDesc on InsertTime puts the most recently inserted book first.
            bookList = (List<Book>) getDaoSession().getDao(Book.class)
                    .queryBuilder().orderDesc(BookDao.Properties.InsertTime).list();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return bookList;
    }
    /**
     * 根据id查找书籍
     *
     * @param id
     * @return
     */
    public Book findBookById(int id) {
        // Returns whatever the base queryById gives for this id.
        return queryById(id, Book.class);
    }

}
