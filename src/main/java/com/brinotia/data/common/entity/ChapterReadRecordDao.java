/*
 * Maps ChapterReadRecord to a four-column table keyed by chapterId and supplies the lookup behind
 * BookChapterRecord's "chapterReadRecords" to-many relationship. AbstractDao calls bindValues to
 * write fields into prepared statements in column order, readKey and readEntity to rebuild them
 * from a cursor at an offset, and updateKeyAfterInsert to store SQLite's row id in chapterId.
 * _queryBookChapterRecord_ChapterReadRecords builds one parameterized query on first use, caches
 * it in a field, and runs a per-thread copy with the given fbookId. Unlike the other DAOs here,
 * this one keeps no DaoSession and does not override attachEntity.
 */
package com.brinotia.data.common.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/** 
* DAO for table "CHAPTER_READ_RECORD".
*/
public class ChapterReadRecordDao extends AbstractDao<ChapterReadRecord, Long> {

    public static final String TABLENAME = "CHAPTER_READ_RECORD";

    /**
     * Properties of entity ChapterReadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ChapterId = new Property(0, long.class, "chapterId", true, "_id");
        /**
         * FBOOK_ID is the column the cached relationship query filters on.
         */
        public final static Property FbookId = new Property(1, long.class, "fbookId", false, "FBOOK_ID");
        public final static Property ReadPercent = new Property(2, int.class, "readPercent", false, "READ_PERCENT");
        public final static Property ChapterContentId = new Property(3, int.class, "chapterContentId", false, "CHAPTER_CONTENT_ID");
    };

    /**
     * Built lazily on the first relationship lookup and reused afterwards; null until then.
     */
    private Query<ChapterReadRecord> bookChapterRecord_ChapterReadRecordsQuery;

    public ChapterReadRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ChapterReadRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind positions minus one, and
        // the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_READ_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: chapterId
                "\"FBOOK_ID\" INTEGER NOT NULL ," + // 1: fbookId
                "\"READ_PERCENT\" INTEGER NOT NULL ," + // 2: readPercent
                "\"CHAPTER_CONTENT_ID\" INTEGER NOT NULL );"); // 3: chapterContentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_READ_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterReadRecord entity) {
        stmt.clearBindings();
        // Positions 1 to 4 follow the column order; the two int fields widen to long when bound.
        stmt.bindLong(1, entity.getChapterId());
        stmt.bindLong(2, entity.getFbookId());
        stmt.bindLong(3, entity.getReadPercent());
        stmt.bindLong(4, entity.getChapterContentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterReadRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getChapterId());
        stmt.bindLong(2, entity.getFbookId());
        stmt.bindLong(3, entity.getReadPercent());
        stmt.bindLong(4, entity.getChapterContentId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ChapterReadRecord readEntity(Cursor cursor, int offset) {
        // With offset 0 on a row (9, 3, 50, 12) this yields chapterId 9, fbookId 3, readPercent 50
        // and chapterContentId 12.
        ChapterReadRecord entity = new ChapterReadRecord( //
            cursor.getLong(offset + 0), // chapterId
            cursor.getLong(offset + 1), // fbookId
            cursor.getInt(offset + 2), // readPercent
            cursor.getInt(offset + 3) // chapterContentId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChapterReadRecord entity, int offset) {
        entity.setChapterId(cursor.getLong(offset + 0));
        entity.setFbookId(cursor.getLong(offset + 1));
        entity.setReadPercent(cursor.getInt(offset + 2));
        entity.setChapterContentId(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChapterReadRecord entity, long rowId) {
        // SQLite's row id equals the INTEGER PRIMARY KEY, so inserting chapterId 9 returns 9.
        entity.setChapterId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChapterReadRecord entity) {
        if(entity != null) {
            return entity.getChapterId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterReadRecord entity) {
        // Every call throws; the primitive long key is never absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "chapterReadRecords" to-many relationship of BookChapterRecord. */
    public List<ChapterReadRecord> _queryBookChapterRecord_ChapterReadRecords(long fbookId) {
        // Locks on the DAO so two threads cannot both see null and each build a query.
        synchronized (this) {
            if (bookChapterRecord_ChapterReadRecordsQuery == null) {
                QueryBuilder<ChapterReadRecord> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 for the FBOOK_ID comparison; the real value
                // is set per call below, so one cached query serves any book.
                queryBuilder.where(Properties.FbookId.eq(null));
                bookChapterRecord_ChapterReadRecordsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here does not change the value another thread's copy runs with.
        Query<ChapterReadRecord> query = bookChapterRecord_ChapterReadRecordsQuery.forCurrentThread();
        query.setParameter(0, fbookId);
        // Returns all rows whose FBOOK_ID equals fbookId, e.g. fbookId 3 gives every record stored
        // with 3, and an empty list when none match.
        return query.list();
    }

}
