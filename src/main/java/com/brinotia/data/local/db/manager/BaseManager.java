/*
 * Generic CRUD helper that entity managers extend: each operation asks DaoManager for the current
 * session, runs one greenDAO call on it, and logs and swallows any exception. Writes report
 * success as a boolean; reads report failure as null.
 */
package com.brinotia.data.local.db.manager;

import android.content.Context;
import android.util.Log;

import com.brinotia.data.common.entity.DaoSession;
import com.brinotia.data.local.db.DaoManager;

import java.util.List;

/**
 * Common storage for one entity type through the shared DaoSession. The session is fetched from
 * DaoManager on each use, so a manager keeps working after the database was closed.
 */
public class BaseManager<T> {

    /**
     * The runtime subclass's simple name, so logs show which manager failed.
     */
    protected String TAG = getClass().getSimpleName();

    protected DaoSession daoSession;

    /**
     * Constructing any manager hands DaoManager the context and opens the database right away.
     */
    public BaseManager(Context context) {
        DaoManager.getInstance().init(context);
        getDaoSession();
    }

    /**
     * The current session (reopened when closed); also refreshes the daoSession field.
     */
    protected DaoSession getDaoSession() {
        daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession;
    }

    /**
     * Inserts, or replaces the row with the same key, so storing a known object again is fine.
     */
    public boolean insertObj(T obj) {
        try {
            getDaoSession().insertOrReplace(obj);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // false means an exception was caught and logged under TAG.
            return false;
        }
    }

    public boolean updateObject(T obj) {
        try {
            getDaoSession().update(obj);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public boolean deleteObject(T obj) {
        try {
            getDaoSession().delete(obj);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public boolean deleteAll(Class<T> clss) {
        try {
            getDaoSession().deleteAll(clss);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public List<T> queryAll(Class<T> clss) {
        // null only on failure; a table with no rows gives loadAll's empty list.
        List<T> objects = null;
        try {
            objects = getDaoSession().loadAll(clss);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return objects;
    }

    /**
     * Loads by primary key; null when there is no such row.
     */
    public T queryById(long id, Class<T> clss) {
        T obj = null;
        try {
            // id is boxed to a Long key; the session may answer from its cached entities without a
            // query.
            obj = getDaoSession().load(clss, id);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return obj;
    }

    /**
     * Closes the database shared by all managers; the next operation of any of them reopens it
     * through getDaoSession.
     */
    public void closeDataBase() {
        DaoManager.getInstance().closeDataBase();
    }
}
