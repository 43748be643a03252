/*
 * Maps User to the eleven-column USER table through greenDAO. createTable and dropTable manage the
 * schema, and the two bindValues overloads write a user into insert and update statements. The
 * readEntity pair and readKey turn cursor rows back into users, and updateKeyAfterInsert copies
 * the new rowid into the entity. Properties fixes each field's ordinal: that ordinal is the column
 * position in the cursor, and the ordinal plus one is the statement parameter. The table, the
 * bindings and the readers must therefore change together.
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
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is a key and a nullable Long; the other properties are plain columns, with the
         * int and long ones declared NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Nick_name = new Property(2, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Avatar_img = new Property(3, String.class, "avatar_img", false, "AVATAR_IMG");
        public final static Property Tel = new Property(4, String.class, "tel", false, "TEL");
        public final static Property Signature = new Property(5, String.class, "signature", false, "SIGNATURE");
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(7, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Vip = new Property(8, int.class, "vip", false, "VIP");
        public final static Property Expire = new Property(9, long.class, "expire", false, "EXPIRE");
        /**
         * Field cTime is stored as C_TIME, with an underscore before the capital.
         */
        public final static Property CTime = new Property(10, String.class, "cTime", false, "C_TIME");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable columns match the Java reference types (Long id, the Strings); primitive fields
        // map to NOT NULL because they can never hold null. Example: a user with no tel keeps TEL
        // as NULL, while an unset gender is stored as 0.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"NICK_NAME\" TEXT," + // 2: nick_name
                "\"AVATAR_IMG\" TEXT," + // 3: avatar_img
                "\"TEL\" TEXT," + // 4: tel
                "\"SIGNATURE\" TEXT," + // 5: signature
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 7: birthday
                "\"VIP\" INTEGER NOT NULL ," + // 8: vip
                "\"EXPIRE\" INTEGER NOT NULL ," + // 9: expire
                "\"C_TIME\" TEXT);"); // 10: cTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first resets every parameter to NULL, so a null string field leaves its column
        // NULL rather than a previous user's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 holds the id, left unbound when null so that SQLite assigns the rowid on
            // insert.
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, since they cannot be null and their columns are NOT
        // NULL.
        stmt.bindLong(2, entity.getUid());

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }

        String avatar_img = entity.getAvatar_img();
        if (avatar_img != null) {
            stmt.bindString(4, avatar_img);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }
        // gender and vip are ints widened to long for bindLong; birthday and expire are already
        // longs holding seconds.
        stmt.bindLong(7, entity.getGender());
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getVip());
        stmt.bindLong(10, entity.getExpire());

        String cTime = entity.getCTime();
        if (cTime != null) {
            stmt.bindString(11, cTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings for the platform SQLiteStatement; both overloads must bind identical
        // positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }

        String avatar_img = entity.getAvatar_img();
        if (avatar_img != null) {
            stmt.bindString(4, avatar_img);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }
        stmt.bindLong(7, entity.getGender());
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getVip());
        stmt.bindLong(10, entity.getExpire());

        String cTime = entity.getCTime();
        if (cTime != null) {
            stmt.bindString(11, cTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row, so the id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a NULL id or string stays null; NOT NULL
        // columns are read directly in Properties order.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar_img
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tel
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // signature
                cursor.getInt(offset + 6), // gender
                cursor.getLong(offset + 7), // birthday
                cursor.getInt(offset + 8), // vip
                cursor.getLong(offset + 9), // expire
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // cTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor path;
        // every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setNick_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignature(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.getLong(offset + 7));
        entity.setVip(cursor.getInt(offset + 8));
        entity.setExpire(cursor.getLong(offset + 9));
        entity.setCTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Example: a user inserted with id null gets rowid 1 from SQLite; the entity's id becomes
        // 1, so a later update finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Expects a non-null entity; a null id means the user has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the new key back through updateKeyAfterInsert.
        return true;
    }

}
