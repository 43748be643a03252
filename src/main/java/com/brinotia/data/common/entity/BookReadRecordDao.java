package com.brinotia.data.common.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_READ_RECORD".
*/
public class BookReadRecordDao extends AbstractDao<BookReadRecord, Long> {

    /**
     * greenDAO uses this name for the table. It must match the name used in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "BOOK_READ_RECORD";

    /**
     * Properties of entity BookReadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Contentid = new Property(0, int.class, "contentid", false, "CONTENTID");
        public final static Property ChapterId = new Property(1, int.class, "chapterId", false, "CHAPTER_ID");
        /**
         * bookId is the primary key, stored in the _id column, so the table holds at most one row
         * per book. A plain insert with an existing bookId hits a key conflict.
         */
        public final static Property BookId = new Property(2, long.class, "bookId", true, "_id");
    }


    public BookReadRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BookReadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_READ_RECORD\" (" + //
                "\"CONTENTID\" INTEGER NOT NULL ," + // 0: contentid
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 1: chapterId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 2: bookId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_READ_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookReadRecord entity) {
        // Bindings are cleared first because statements are reused. Indices 1 to 3 must follow the
        // column order CONTENTID, CHAPTER_ID, _id.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContentid());
        stmt.bindLong(2, entity.getChapterId());
        stmt.bindLong(3, entity.getBookId());
    }

    /**
     * This does the same binding as the DatabaseStatement overload. Keep the column order the same
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookReadRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContentid());
        stmt.bindLong(2, entity.getChapterId());
        stmt.bindLong(3, entity.getBookId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the third column. offset shifts every index when the row sits inside a wider
        // cursor.
        return cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public BookReadRecord readEntity(Cursor cursor, int offset) {
        BookReadRecord entity = new BookReadRecord( //
            cursor.getInt(offset + 0), // contentid
            cursor.getInt(offset + 1), // chapterId
            cursor.getLong(offset + 2) // bookId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookReadRecord entity, int offset) {
        entity.setContentid(cursor.getInt(offset + 0));
        entity.setChapterId(cursor.getInt(offset + 1));
        entity.setBookId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookReadRecord entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid is the bookId itself. Writing it back
        // only matters when no bookId was set.
        entity.setBookId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookReadRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookReadRecord entity) {
        // The regular method requires the entity to be attached to a session. In entities with non-null keys, a proper getKey-method
        // can be called (if available) to decide whether there already is an instance with the given key in the identity scope.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() rewrite an existing row by its key.
        return true;
    }
    
}
