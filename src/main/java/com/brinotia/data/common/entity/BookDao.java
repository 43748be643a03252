/*
 * Maps Book objects to rows of the BOOK table for greenDAO: Properties fixes each field's ordinal
 * and column, createTable builds the matching schema, bindValues writes a Book into a statement,
 * and readEntity rebuilds one from a cursor. Covers and tags pass through converters as JSON text,
 * and the int book_id serves as the Long key. Column order must agree everywhere: ordinal n is
 * bind index n+1 and cursor column offset+n.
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

/**
 * DAO for table "BOOK" (the local reading history).
 */
public class BookDao extends AbstractDao<Book, Long> {

    /**
     * Used unquoted here; createTable and dropTable quote the name in their SQL.
     */
    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * book_id is the primary key, stored in the _id column, so the table holds at most one row
         * per book.
         */
        public final static Property Book_id = new Property(0, int.class, "book_id", true, "_id");
        /**
         * Type String because the cover is stored as the converter's JSON text, not as a
         * BookCover.
         */
        public final static Property Book_cover = new Property(1, String.class, "book_cover", false, "BOOK_COVER");
        public final static Property Operate_book_cover = new Property(2, String.class, "operate_book_cover", false, "OPERATE_BOOK_COVER");
        /**
         * Ordinals 0 to 16 are the column positions every other method here depends on; adding or
         * reordering a property means changing the schema, both bindValues and both readEntity
         * together.
         */
        public final static Property Book_name = new Property(3, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Memo = new Property(4, String.class, "memo", false, "MEMO");
        public final static Property Author_name = new Property(5, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Author_avatar_img = new Property(6, String.class, "author_avatar_img", false, "AUTHOR_AVATAR_IMG");
        public final static Property Read_nums = new Property(7, int.class, "read_nums", false, "READ_NUMS");
        /**
         * Also String in the table: the tag list is written as a JSON array.
         */
        public final static Property Tag = new Property(8, String.class, "tag", false, "TAG");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property ReadTime = new Property(10, String.class, "read_time", false, "READ_TIME");
        /**
         * Property names follow the Book fields while column names do not, e.g. word_nums lives in
         * WORD_NUM and sentence_nums in DIALOGUE_NUM; queries must use these constants, not
         * guessed names.
         */
        public final static Property WordNum = new Property(11, int.class, "word_nums", false, "WORD_NUM");
        public final static Property DialogueNum = new Property(12, int.class, "sentence_nums", false, "DIALOGUE_NUM");
        public final static Property ChapterNum = new Property(13, int.class, "chapter_nums", false, "CHAPTER_NUM");
        public final static Property ReadPercent = new Property(14, int.class, "bookPercent", false, "READ_PERCENT");
        public final static Property PraiseNums = new Property(15, String.class, "praise_nums", false, "PRAISE_NUMS");
        public final static Property InsertTime = new Property(16, long.class, "insertTime", false, "INSERT_TIME");
    }

    /**
     * One instance of each converter serves every bind and read on this DAO.
     */
    private final BookCoverConverter book_coverConverter = new BookCoverConverter();
    private final OperateBookCoverConverter operate_book_coverConverter = new OperateBookCoverConverter();
    private final StringListConverter tagConverter = new StringListConverter();

    public BookDao(DaoConfig config) {
        super(config);
    }

    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, e.g. CREATE TABLE
        // IF NOT EXISTS "BOOK" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the ordinal order of Properties; int columns are NOT NULL because
        // Java ints cannot be null, while text columns allow NULL for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: book_id
                "\"BOOK_COVER\" TEXT," + // 1: book_cover
                "\"OPERATE_BOOK_COVER\" TEXT," + // 2: operate_book_cover
                "\"BOOK_NAME\" TEXT," + // 3: book_name
                "\"MEMO\" TEXT," + // 4: memo
                "\"AUTHOR_NAME\" TEXT," + // 5: author_name
                "\"AUTHOR_AVATAR_IMG\" TEXT," + // 6: author_avatar_img
                "\"READ_NUMS\" INTEGER NOT NULL ," + // 7: read_nums
                "\"TAG\" TEXT," + // 8: tag
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"READ_TIME\" TEXT," + // 10: read_time
                "\"WORD_NUM\" INTEGER NOT NULL ," + // 11: word_nums
                "\"DIALOGUE_NUM\" INTEGER NOT NULL ," + // 12: sentence_nums
                "\"CHAPTER_NUM\" INTEGER NOT NULL ," + // 13: chapter_nums
                "\"READ_PERCENT\" INTEGER NOT NULL ," + // 14: bookPercent
                "\"PRAISE_NUMS\" TEXT," + // 15: praise_nums
                "\"INSERT_TIME\" INTEGER NOT NULL );"); // 16: insertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    /**
     * Works on greenDAO's own statement wrapper; must stay identical to the SQLiteStatement
     * overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // A reused statement keeps old values, so clearing first makes a field that is null now
        // reach the row as NULL, not as the previous Book's text.
        stmt.clearBindings();
        // Bind indexes are one-based, so ordinal 0 goes to index 1.
        stmt.bindLong(1, entity.getBook_id());

        Book.BookCover book_cover = entity.getBook_cover();
        // A null cover is skipped, leaving its column NULL; otherwise the converter's JSON text is
        // bound.
        if (book_cover != null) {
            stmt.bindString(2, book_coverConverter.convertToDatabaseValue(book_cover));
        }

        Book.OperateBookCover operate_book_cover = entity.getOperateBookCover();
        if (operate_book_cover != null) {
            stmt.bindString(3, operate_book_coverConverter.convertToDatabaseValue(operate_book_cover));
        }

        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(4, book_name);
        }

        String memo = entity.getMemo();
        // Example: a Book with id 42 and no memo binds index 1 to 42 and leaves index 5 unbound,
        // so MEMO is stored as NULL.
        if (memo != null) {
            stmt.bindString(5, memo);
        }

        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(6, author_name);
        }

        String author_avatar_img = entity.getAuthor_avatar_img();
        if (author_avatar_img != null) {
            stmt.bindString(7, author_avatar_img);
        }
        // Ints are always bound, so an unset count is stored as 0 rather than NULL.
        stmt.bindLong(8, entity.getRead_nums());

        List<String> tag = entity.getTag();
        if (tag != null) {
            // The tag list goes in as JSON, e.g. a and b become the text ["a","b"].
            stmt.bindString(9, tagConverter.convertToDatabaseValue(tag));
        }
        stmt.bindLong(10, entity.getStatus());

        String read_time = entity.getReadTime();
        if (read_time != null) {
            stmt.bindString(11, read_time);
        }
        stmt.bindLong(12, entity.getWordNum());
        stmt.bindLong(13, entity.getDialogueNum());
        stmt.bindLong(14, entity.getChapterNum());
        stmt.bindLong(15, entity.getReadPercent());

        String praise_nums = entity.getPraiseNums();
        if (praise_nums != null) {
            stmt.bindString(16, praise_nums);
        }
        // Index 17 is the seventeenth and last column, INSERT_TIME.
        stmt.bindLong(17, entity.getInsertTime());
    }

    /**
     * Same binding on a plain Android SQLiteStatement; greenDAO picks the overload by the database
     * it wraps, so edits must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBook_id());

        Book.BookCover book_cover = entity.getBook_cover();
        if (book_cover != null) {
            stmt.bindString(2, book_coverConverter.convertToDatabaseValue(book_cover));
        }

        Book.OperateBookCover operate_book_cover = entity.getOperateBookCover();
        if (operate_book_cover != null) {
            stmt.bindString(3, operate_book_coverConverter.convertToDatabaseValue(operate_book_cover));
        }

        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(4, book_name);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(5, memo);
        }

        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(6, author_name);
        }

        String author_avatar_img = entity.getAuthor_avatar_img();
        if (author_avatar_img != null) {
            stmt.bindString(7, author_avatar_img);
        }
        stmt.bindLong(8, entity.getRead_nums());

        List<String> tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tagConverter.convertToDatabaseValue(tag));
        }
        stmt.bindLong(10, entity.getStatus());

        String read_time = entity.getReadTime();
        if (read_time != null) {
            stmt.bindString(11, read_time);
        }
        stmt.bindLong(12, entity.getWordNum());
        stmt.bindLong(13, entity.getDialogueNum());
        stmt.bindLong(14, entity.getChapterNum());
        stmt.bindLong(15, entity.getReadPercent());

        String praise_nums = entity.getPraiseNums();
        if (praise_nums != null) {
            stmt.bindString(16, praise_nums);
        }
        stmt.bindLong(17, entity.getInsertTime());
    }

    /**
     * The key is read as a long from the first column, widening the stored int id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh Book through the 17-argument constructor, so argument order must equal column
     * order; offset is where this table's columns start in the cursor, e.g. offset 3 puts book_id
     * at column 3 and insertTime at column 19.
     */
    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so a NULL becomes a null field instead of being
        // passed to a converter; NOT NULL int columns are read directly.
        Book entity = new Book( //
                cursor.getInt(offset + 0), // book_id
                cursor.isNull(offset + 1) ? null : book_coverConverter.convertToEntityProperty(cursor.getString(offset + 1)), // book_cover
                cursor.isNull(offset + 2) ? null : operate_book_coverConverter.convertToEntityProperty(cursor.getString(offset + 2)), // operate_book_cover
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memo
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author_name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author_avatar_img
                cursor.getInt(offset + 7), // read_nums
                cursor.isNull(offset + 8) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 8)), // tag
                cursor.getInt(offset + 9), // status
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // read_time
                cursor.getInt(offset + 11), // word_nums
                cursor.getInt(offset + 12), // sentence_nums
                cursor.getInt(offset + 13), // chapter_nums
                cursor.getInt(offset + 14), // bookPercent
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // praise_nums
                cursor.getLong(offset + 16) // insertTime
        );
        return entity;
    }

    /**
     * Refreshes an existing Book in place through its setters; every field is overwritten,
     * including with nulls.
     */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setBook_id(cursor.getInt(offset + 0));
        entity.setBook_cover(cursor.isNull(offset + 1) ? null : book_coverConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setOperateBookCover(cursor.isNull(offset + 2) ? null : operate_book_coverConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setBook_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor_avatar_img(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRead_nums(cursor.getInt(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setReadTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWordNum(cursor.getInt(offset + 11));
        entity.setDialogueNum(cursor.getInt(offset + 12));
        entity.setChapterNum(cursor.getInt(offset + 13));
        entity.setReadPercent(cursor.getInt(offset + 14));
        entity.setPraiseNums(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInsertTime(cursor.getLong(offset + 16));
    }

    /**
     * Called after an insert with the new rowid; setting it back keeps the entity's id equal to
     * the row, and the int cast loses nothing since the id was bound from an int.
     */
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid is the book_id itself.
        entity.setBook_id((int) rowId);
        return rowId;
    }

    /**
     * Widens the int id to the Long key type; a null entity gives null.
     */
    @Override
    public Long getKey(Book entity) {
        if (entity != null) {
            return (long) entity.getBook_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Book entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * True allows update and refresh calls on these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
