/*
 * Maps each BookChapterRecord to one row of a single-column table whose INTEGER PRIMARY KEY "_id"
 * holds bookId. greenDAO's AbstractDao drives the calls: createTable builds the schema, the
 * bindValues pair writes bookId into prepared statements, readKey and readEntity rebuild values
 * from cursor columns starting at an offset, and updateKeyAfterInsert copies SQLite's row id back
 * into the entity. attachEntity hands each attached entity the DaoSession given at construction.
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
* DAO for table "BOOK_CHAPTER_RECORD".
*/
public class BookChapterRecordDao extends AbstractDao<BookChapterRecord, Long> {

    public static final String TABLENAME = "BOOK_CHAPTER_RECORD";

    /**
     * Properties of entity BookChapterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset the readers use and, plus one, the bind position;
         * the key is a primitive long stored in "_id".
         */
        public final static Property BookId = new Property(0, long.class, "bookId", true, "_id");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to entities.
     */
    private DaoSession daoSession;


    public BookChapterRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BookChapterRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "BOOK_CHAPTER_RECORD" (...), so running it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: bookId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterRecord entity) {
        stmt.clearBindings();
        // Bind positions are 1-based; bookId is a primitive, so there is no null branch and an
        // unset id is stored as 0.
        stmt.bindLong(1, entity.getBookId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookId());
    }

    @Override
    protected final void attachEntity(BookChapterRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BookChapterRecord readEntity(Cursor cursor, int offset) {
        BookChapterRecord entity = new BookChapterRecord( //
            cursor.getLong(offset + 0) // bookId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookChapterRecord entity, int offset) {
        entity.setBookId(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookChapterRecord entity, long rowId) {
        // Because "_id" is an INTEGER PRIMARY KEY, SQLite's row id equals it; inserting bookId 42
        // returns 42 and leaves the field at 42.
        entity.setBookId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookChapterRecord entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterRecord entity) {
        // Every call throws; the primitive long key is never absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
