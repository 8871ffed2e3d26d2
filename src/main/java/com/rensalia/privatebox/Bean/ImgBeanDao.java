/*
 * Maps ImgBean objects to rows of the IMG_BEAN SQLite table for greenDAO, with six columns bound
 * and read by fixed position. The string list is stored as JSON text through String_Converter. The
 * key is the Long _id column: it stays unbound while null on insert, and the row id SQLite assigns
 * is then written back into the entity.
 */
package com.rensalia.privatebox.Bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ImgBeanDao extends AbstractDao<ImgBean, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which repeat it as a
     * literal.
     */
    public static final String TABLENAME = "IMG_BEAN";

    /**
     * Properties of entity ImgBean.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column relative to offset, and also the bind index minus one;
         * for example ImgType has ordinal 3, is read at offset + 3 and is bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImgID = new Property(1, String.class, "imgID", false, "IMG_ID");
        public final static Property ImgName = new Property(2, String.class, "imgName", false, "IMG_NAME");
        public final static Property ImgType = new Property(3, int.class, "imgType", false, "IMG_TYPE");
        public final static Property IconPath = new Property(4, String.class, "iconPath", false, "ICON_PATH");
        public final static Property StrList = new Property(5, String.class, "strList", false, "STR_LIST");
    }

    /**
     * A single converter instance serves both bindValues overloads and both readEntity overloads,
     * so the JSON format written and read stays the same.
     */
    private final String_Converter strListConverter = new String_Converter();

    public ImgBeanDao(DaoConfig config) {
        super(config);
    }

    public ImgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS "IMG_BEAN" (", so
        // it can run on a database where the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IMG_ID is UNIQUE, so an INSERT OR REPLACE of a bean whose imgID is already stored
        // removes the old row; IMG_TYPE is NOT NULL, which matches the primitive int that is
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMG_ID\" TEXT UNIQUE ," + // 1: imgID
                "\"IMG_NAME\" TEXT," + // 2: imgName
                "\"IMG_TYPE\" INTEGER NOT NULL ," + // 3: imgType
                "\"ICON_PATH\" TEXT," + // 4: iconPath
                "\"STR_LIST\" TEXT);"); // 5: strList
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImgBean entity) {
        // Null fields skip their bind call, so without clearing, a reused statement would still
        // hold the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, and SQLite then assigns the next AUTOINCREMENT value,
        // which updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imgID = entity.getImgID();
        if (imgID != null) {
            stmt.bindString(2, imgID);
        }

        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(3, imgName);
        }
        // imgType is a primitive and is bound unconditionally, since the column rejects NULL.
        stmt.bindLong(4, entity.getImgType());

        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }

        List<String> strList = entity.getStrList();
        // An empty list becomes "" rather than NULL, so it reads back as an empty list; only a
        // null list is stored as NULL and reads back as null.
        if (strList != null) {
            stmt.bindString(6, strListConverter.convertToDatabaseValue(strList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImgBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imgID = entity.getImgID();
        if (imgID != null) {
            stmt.bindString(2, imgID);
        }

        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(3, imgName);
        }
        stmt.bindLong(4, entity.getImgType());

        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }

        List<String> strList = entity.getStrList();
        if (strList != null) {
            stmt.bindString(6, strListConverter.convertToDatabaseValue(strList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the same column readEntity passes as the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ImgBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ImgBean's constructor order; offset is where this entity's columns
        // start in the cursor row, so index 3 is offset + 3. imgType needs no null check because
        // its column is NOT NULL.
        ImgBean entity = new ImgBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgName
                cursor.getInt(offset + 3), // imgType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconPath
                cursor.isNull(offset + 5) ? null : strListConverter.convertToEntityProperty(cursor.getString(offset + 5)) // strList
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ImgBean entity, int offset) {
        // Fills an existing instance with the same column mapping as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgType(cursor.getInt(offset + 3));
        entity.setIconPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStrList(cursor.isNull(offset + 5) ? null : strListConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImgBean entity, long rowId) {
        // Writing rowId into the entity makes hasKey true afterwards, which a later update by id
        // relies on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImgBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImgBean entity) {
        // True only once id is set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() be called on this DAO, which ImgBeanSqlUtil.update does.
        return true;
    }

}
