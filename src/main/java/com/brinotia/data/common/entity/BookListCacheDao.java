/*
 * Maps each BookListCache to a four-column row keyed by keyId in "_id", with page, size and total
 * as NOT NULL integers. AbstractDao calls bindValues to fill prepared insert and update statements
 * in column order, readEntity and readKey to rebuild values from a cursor at an offset, and
 * updateKeyAfterInsert to write SQLite's row id into keyId. The DaoSession from the two-argument
 * constructor is handed to each attached entity.
 */
package com.brinotia.data.common.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "BOOK_LIST_CACHE".
*/
public class BookListCacheDao extends AbstractDao<BookListCache, Long> {

    public static final String TABLENAME = "BOOK_LIST_CACHE";

    /**
     * Properties of entity BookListCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the cursor offsets in
         * readEntity and the bind positions minus one; reordering one without the others shifts
         * every value.
         */
        public final static Property KeyId = new Property(0, long.class, "keyId", true, "_id");
        public final static Property Page = new Property(1, int.class, "page", false, "PAGE");
        public final static Property Size = new Property(2, int.class, "size", false, "SIZE");
        public final static Property Total = new Property(3, int.class, "total", false, "TOTAL");
    };

    /**
     * Null when the DAO is built with the one-argument constructor; attachEntity then passes null
     * on.
     */
    private DaoSession daoSession;


    public BookListCacheDao(DaoConfig config) {
        super(config);
    }
    
    public BookListCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_LIST_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: keyId
                "\"PAGE\" INTEGER NOT NULL ," + // 1: page
                "\"SIZE\" INTEGER NOT NULL ," + // 2: size
                "\"TOTAL\" INTEGER NOT NULL );"); // 3: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_LIST_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookListCache entity) {
        stmt.clearBindings();
        // The key goes to position 1 and page, size and total follow at 2 to 4; the ints widen to
        // long for binding without loss.
        stmt.bindLong(1, entity.getKeyId());
        stmt.bindLong(2, entity.getPage());
        stmt.bindLong(3, entity.getSize());
        stmt.bindLong(4, entity.getTotal());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookListCache entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());
        stmt.bindLong(2, entity.getPage());
        stmt.bindLong(3, entity.getSize());
        stmt.bindLong(4, entity.getTotal());
    }

    @Override
    protected final void attachEntity(BookListCache entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BookListCache readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; with offset 2 in a joined cursor, keyId
        // comes from column 2 and total from column 5.
        BookListCache entity = new BookListCache( //
            cursor.getLong(offset + 0), // keyId
            cursor.getInt(offset + 1), // page
            cursor.getInt(offset + 2), // size
            cursor.getInt(offset + 3) // total
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookListCache entity, int offset) {
        // Overwrites all four fields of an existing instance in place instead of allocating a new
        // one.
        entity.setKeyId(cursor.getLong(offset + 0));
        entity.setPage(cursor.getInt(offset + 1));
        entity.setSize(cursor.getInt(offset + 2));
        entity.setTotal(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookListCache entity, long rowId) {
        // SQLite's row id equals the INTEGER PRIMARY KEY value, so inserting keyId 5 returns 5.
        entity.setKeyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookListCache entity) {
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookListCache entity) {
        // Every call throws, since a primitive long key is never absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update path rewrite existing rows of this table.
        return true;
    }
    
}
