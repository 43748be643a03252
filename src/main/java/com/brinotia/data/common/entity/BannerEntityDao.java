/*
 * Maps BannerEntity objects to rows of a three-column SQLite table keyed by the banner name, for
 * use through greenDAO's AbstractDao. The static createTable and dropTable methods manage the
 * schema. The two bindValues overloads copy an entity's fields into insert or update statements,
 * and the readEntity overloads copy cursor columns back. All of them use one fixed column order:
 * name, image, then url, so the Properties ordinals, the 1-based bind positions and the cursor
 * offsets must change together. Because the key is the text name, no row id is written back to the
 * entity after an insert.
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
 * DAO for table "BANNER_ENTITY".
*/
public class BannerEntityDao extends AbstractDao<BannerEntity, String> {

    public static final String TABLENAME = "BANNER_ENTITY";

    /**
     * Properties of entity BannerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the primary key; the ordinal is also the cursor
         * offset added in readKey and readEntity.
         */
        public final static Property BannerName = new Property(0, String.class, "bannerName", true, "BANNER_NAME");
        public final static Property BannerImg = new Property(1, String.class, "bannerImg", false, "BANNER_IMG");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    };


    public BannerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BannerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_ENTITY\" (" + //
                "\"BANNER_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: bannerName
                "\"BANNER_IMG\" TEXT," + // 1: bannerImg
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerEntity entity) {
        // Clearing first matters because statements are reused: a field that is null now must not
        // keep the value bound for the previous entity, so it ends up stored as SQL NULL.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above the Property ordinal. A null name leaves position
        // 1 unbound, which the NOT NULL primary key column rejects on insert.
        String bannerName = entity.getBannerName();
        if (bannerName != null) {
            stmt.bindString(1, bannerName);
        }
 
        String bannerImg = entity.getBannerImg();
        if (bannerImg != null) {
            stmt.bindString(2, bannerImg);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement
        // type; the two must stay identical position by position.
        stmt.clearBindings();
 
        String bannerName = entity.getBannerName();
        if (bannerName != null) {
            stmt.bindString(1, bannerName);
        }
 
        String bannerImg = entity.getBannerImg();
        if (bannerImg != null) {
            stmt.bindString(2, bannerImg);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, which is nonzero when
        // other columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BannerEntity readEntity(Cursor cursor, int offset) {
        BannerEntity entity = new BannerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bannerName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bannerImg
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerEntity entity, int offset) {
        // Refills an existing instance in place rather than creating one, in the same column order
        // as the constructor call above; a NULL column sets the field to null.
        entity.setBannerName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBannerImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BannerEntity entity, long rowId) {
        // The rowId from SQLite is ignored; the text key already set on the entity is returned
        // unchanged.
        return entity.getBannerName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BannerEntity entity) {
        if(entity != null) {
            return entity.getBannerName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BannerEntity entity) {
        // Throws NullPointerException on a null entity, unlike getKey, which returns null for it.
        return entity.getBannerName() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
