/*
 * Maps BookCache objects to the nineteen-column BOOK_CACHE table and back, using an integer row id
 * as the key. Writes go through the bindValues overloads, which use three converter instances to
 * turn the two cover objects and the tag list into text. Reads go through readEntity, which turns
 * that text back into objects. Property ordinals, 1-based bind positions, cursor offsets and the
 * BookCache constructor order all follow one column order and must be kept in step.
 * _queryBookListCache_Ret adds a lookup by typeKey whose query object is built once and shared by
 * all callers.
 */
package com.brinotia.data.common.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brinotia.data.common.converter.BookCoverConverter;
import com.brinotia.data.common.converter.OperateBookCoverConverter;
import com.brinotia.data.common.converter.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "BOOK_CACHE".
 */
public class BookCacheDao extends AbstractDao<BookCache, Long> {

    public static final String TABLENAME = "BOOK_CACHE";

    /**
     * Properties of entity BookCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps to _id, so the id is SQLite's row id: if it is left null on insert, SQLite picks
         * the value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeKey = new Property(1, Long.class, "typeKey", false, "TYPE_KEY");
        /**
         * Declared as String because the column holds the converter's text form, not the BookCover
         * object itself.
         */
        public final static Property Book_cover = new Property(2, String.class, "book_cover", false, "BOOK_COVER");
        public final static Property OperateBookCover = new Property(3, String.class, "operateBookCover", false, "OPERATE_BOOK_COVER");
        public final static Property Book_name = new Property(4, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Memo = new Property(5, String.class, "memo", false, "MEMO");
        public final static Property Author_name = new Property(6, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Author_avatar_img = new Property(7, String.class, "author_avatar_img", false, "AUTHOR_AVATAR_IMG");
        public final static Property Read_nums = new Property(8, int.class, "read_nums", false, "READ_NUMS");
        public final static Property ClickTotalNums = new Property(9, int.class, "clickTotalNums", false, "CLICK_TOTAL_NUMS");
        /**
         * Like the covers, the list is stored as the text the converter produces.
         */
        public final static Property Tag = new Property(10, String.class, "tag", false, "TAG");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property ReadTime = new Property(12, String.class, "readTime", false, "READ_TIME");
        public final static Property WordNum = new Property(13, int.class, "wordNum", false, "WORD_NUM");
        public final static Property DialogueNum = new Property(14, int.class, "dialogueNum", false, "DIALOGUE_NUM");
        public final static Property ChapterNum = new Property(15, int.class, "chapterNum", false, "CHAPTER_NUM");
        public final static Property ReadPercent = new Property(16, int.class, "readPercent", false, "READ_PERCENT");
        /**
         * Ordinal 17 means cursor offset + 17 and bind position 18; the same off-by-one between
         * ordinal and bind position holds for every column here.
         */
        public final static Property InsertTime = new Property(17, long.class, "insertTime", false, "INSERT_TIME");
        public final static Property Book_id = new Property(18, int.class, "book_id", false, "BOOK_ID");
    }

    ;

    /**
     * Converts the book cover to and from its text column.
     */
    private final BookCoverConverter book_coverConverter = new BookCoverConverter();
    /**
     * Converts the operate book cover to and from its text column.
     */
    private final OperateBookCoverConverter operateBookCoverConverter = new OperateBookCoverConverter();
    /**
     * Converts the tag list to and from its text column.
     */
    private final StringListConverter tagConverter = new StringListConverter();

    public BookCacheDao(DaoConfig config) {
        super(config);
    }

    public BookCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns because they always have a value; object fields
        // get nullable columns so a null field can be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_KEY\" INTEGER," + // 1: typeKey
                "\"BOOK_COVER\" TEXT," + // 2: book_cover
                "\"OPERATE_BOOK_COVER\" TEXT," + // 3: operateBookCover
                "\"BOOK_NAME\" TEXT," + // 4: book_name
                "\"MEMO\" TEXT," + // 5: memo
                "\"AUTHOR_NAME\" TEXT," + // 6: author_name
                "\"AUTHOR_AVATAR_IMG\" TEXT," + // 7: author_avatar_img
                "\"READ_NUMS\" INTEGER NOT NULL ," + // 8: read_nums
                "\"CLICK_TOTAL_NUMS\" INTEGER NOT NULL ," + // 9: clickTotalNums
                "\"TAG\" TEXT," + // 10: tag
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"READ_TIME\" TEXT," + // 12: readTime
                "\"WORD_NUM\" INTEGER NOT NULL ," + // 13: wordNum
                "\"DIALOGUE_NUM\" INTEGER NOT NULL ," + // 14: dialogueNum
                "\"CHAPTER_NUM\" INTEGER NOT NULL ," + // 15: chapterNum
                "\"READ_PERCENT\" INTEGER NOT NULL ," + // 16: readPercent
                "\"INSERT_TIME\" INTEGER NOT NULL ," + // 17: insertTime
                "\"BOOK_ID\" INTEGER NOT NULL );"); // 18: book_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CACHE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCache entity) {
        // Clearing is needed because the statement is reused; any nullable field skipped below
        // would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves position 1 unbound, so the insert stores NULL into the INTEGER PRIMARY
        // KEY column and SQLite assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long typeKey = entity.getTypeKey();
        if (typeKey != null) {
            stmt.bindLong(2, typeKey);
        }

        BookCache.BookCover book_cover = entity.getBook_cover();
        if (book_cover != null) {
            // The converter is called only for non-null covers; a null cover leaves the position
            // unbound and is stored as NULL.
            stmt.bindString(3, book_coverConverter.convertToDatabaseValue(book_cover));
        }

        BookCache.OperateBookCover operateBookCover = entity.getOperateBookCover();
        if (operateBookCover != null) {
            stmt.bindString(4, operateBookCoverConverter.convertToDatabaseValue(operateBookCover));
        }

        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(5, book_name);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }

        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(7, author_name);
        }

        String author_avatar_img = entity.getAuthor_avatar_img();
        if (author_avatar_img != null) {
            stmt.bindString(8, author_avatar_img);
        }
        // Primitive ints are bound unconditionally, so an unset count is stored as 0, which
        // satisfies the NOT NULL column.
        stmt.bindLong(9, entity.getRead_nums());
        stmt.bindLong(10, entity.getClickTotalNums());

        List<String> tag = entity.getTag();
        if (tag != null) {
            // The tag list goes into position 11, one above its ordinal 10.
            stmt.bindString(11, tagConverter.convertToDatabaseValue(tag));
        }
        stmt.bindLong(12, entity.getStatus());

        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(13, readTime);
        }
        stmt.bindLong(14, entity.getWordNum());
        stmt.bindLong(15, entity.getDialogueNum());
        stmt.bindLong(16, entity.getChapterNum());
        stmt.bindLong(17, entity.getReadPercent());
        stmt.bindLong(18, entity.getInsertTime());
        // Position 19 is the last column, book_id, with ordinal 18.
        stmt.bindLong(19, entity.getBook_id());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCache entity) {
        // Must mirror the DatabaseStatement overload above position by position; it serves the
        // platform SQLiteStatement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long typeKey = entity.getTypeKey();
        if (typeKey != null) {
            stmt.bindLong(2, typeKey);
        }

        BookCache.BookCover book_cover = entity.getBook_cover();
        if (book_cover != null) {
            stmt.bindString(3, book_coverConverter.convertToDatabaseValue(book_cover));
        }

        BookCache.OperateBookCover operateBookCover = entity.getOperateBookCover();
        if (operateBookCover != null) {
            stmt.bindString(4, operateBookCoverConverter.convertToDatabaseValue(operateBookCover));
        }

        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(5, book_name);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }

        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(7, author_name);
        }

        String author_avatar_img = entity.getAuthor_avatar_img();
        if (author_avatar_img != null) {
            stmt.bindString(8, author_avatar_img);
        }
        stmt.bindLong(9, entity.getRead_nums());
        stmt.bindLong(10, entity.getClickTotalNums());

        List<String> tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(11, tagConverter.convertToDatabaseValue(tag));
        }
        stmt.bindLong(12, entity.getStatus());

        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(13, readTime);
        }
        stmt.bindLong(14, entity.getWordNum());
        stmt.bindLong(15, entity.getDialogueNum());
        stmt.bindLong(16, entity.getChapterNum());
        stmt.bindLong(17, entity.getReadPercent());
        stmt.bindLong(18, entity.getInsertTime());
        stmt.bindLong(19, entity.getBook_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block in the cursor; offset is where that
        // block starts.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BookCache readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the positional constructor. For each nullable column the
        // isNull check runs first, so the converters are never handed a null string. Primitive
        // columns are read directly without a null check.
        BookCache entity = new BookCache( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // typeKey
                cursor.isNull(offset + 2) ? null : book_coverConverter.convertToEntityProperty(cursor.getString(offset + 2)), // book_cover
                cursor.isNull(offset + 3) ? null : operateBookCoverConverter.convertToEntityProperty(cursor.getString(offset + 3)), // operateBookCover
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memo
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author_name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author_avatar_img
                cursor.getInt(offset + 8), // read_nums
                cursor.getInt(offset + 9), // clickTotalNums
                cursor.isNull(offset + 10) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 10)), // tag
                cursor.getInt(offset + 11), // status
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // readTime
                cursor.getInt(offset + 13), // wordNum
                cursor.getInt(offset + 14), // dialogueNum
                cursor.getInt(offset + 15), // chapterNum
                cursor.getInt(offset + 16), // readPercent
                cursor.getLong(offset + 17), // insertTime
                cursor.getInt(offset + 18) // book_id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BookCache entity, int offset) {
        // Updates an existing instance in place, in the same column order as the constructor call
        // above; each setter replaces the entity's value, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeKey(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBook_cover(cursor.isNull(offset + 2) ? null : book_coverConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setOperateBookCover(cursor.isNull(offset + 3) ? null : operateBookCoverConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setBook_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthor_avatar_img(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRead_nums(cursor.getInt(offset + 8));
        entity.setClickTotalNums(cursor.getInt(offset + 9));
        entity.setTag(cursor.isNull(offset + 10) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setReadTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWordNum(cursor.getInt(offset + 13));
        entity.setDialogueNum(cursor.getInt(offset + 14));
        entity.setChapterNum(cursor.getInt(offset + 15));
        entity.setReadPercent(cursor.getInt(offset + 16));
        entity.setInsertTime(cursor.getLong(offset + 17));
        entity.setBook_id(cursor.getInt(offset + 18));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(BookCache entity, long rowId) {
        // Writes the SQLite row id back so the entity carries its key after insert. For example,
        // if a book with a null id is inserted and SQLite reports rowId 5, getId then returns 5
        // and the method returns 5.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BookCache entity) {
        // Null-safe, unlike hasKey below, which dereferences the entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BookCache entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Queries cached books by type key; the query is built once and reused per thread.
     */
    public List<BookCache> _queryBookListCache_Ret(Long typeKey) {
        // Locks on the DAO so that two threads calling at once do not both build the query; after
        // the first call the lock only guards the null check.
        synchronized (this) {
            if (bookListCache_RetQuery == null) {
                QueryBuilder<BookCache> queryBuilder = queryBuilder();
                // eq(null) here only reserves parameter 0; the real value is set on each call
                // below.
                queryBuilder.where(Properties.TypeKey.eq(null));
                bookListCache_RetQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the shared query, so setting the
        // parameter here does not change it for other threads.
        Query<BookCache> query = bookListCache_RetQuery.forCurrentThread();
        // Parameter 0 is the TYPE_KEY placeholder from the where clause built above.
        query.setParameter(0, typeKey);
        // list() runs the query and loads every matching row into a new list of entities.
        return query.list();
    }

    /**
     * Lazily built on the first _queryBookListCache_Ret call, then reused by later calls.
     */
    private Query<BookCache> bookListCache_RetQuery;

}
