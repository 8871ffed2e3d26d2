/*
 * Translates between FileBean objects and table rows. bindValues fills an insert or update
 * statement column by column, the readEntity methods rebuild a bean from a cursor row starting at
 * an offset, and the key methods let greenDAO track the id. The column order in Properties must
 * match the CREATE TABLE text, the bind indexes and the cursor reads. One converter instance
 * serves both directions.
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

/**
 * Maps FileBean to the FILE_BEAN table with a Long key in _id. The replace rules are one TEXT
 * column written by ReplaceBean_Converter.
 */
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the cursor column index used in readEntity and the last is the SQL
         * column name; true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileID = new Property(1, String.class, "fileID", false, "FILE_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileType = new Property(3, int.class, "fileType", false, "FILE_TYPE");
        public final static Property IconPath = new Property(4, String.class, "iconPath", false, "ICON_PATH");
        /**
         * Declared as String because the stored value is the converter's text, so a query on this
         * column compares that text and not the individual rules.
         */
        public final static Property ReplaceList = new Property(5, String.class, "replaceList", false, "REPLACE_LIST");
    }

    private final ReplaceBean_Converter replaceListConverter = new ReplaceBean_Converter();

    public FileBeanDao(DaoConfig config) {
        super(config);
    }

    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is, so a changed column list
        // is not applied to an old file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. UNIQUE on FILE_ID is
        // what lets insertOrReplace swap out a template with the same fileID. FILE_TYPE is NOT
        // NULL because it maps to a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT UNIQUE ," + // 1: fileID
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 3: fileType
                "\"ICON_PATH\" TEXT," + // 4: iconPath
                "\"REPLACE_LIST\" TEXT);"); // 5: replaceList
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // The statement is reused, so clearing comes first: otherwise a field that is null on this
        // bean would keep the value bound for the previous one instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The id is bound only when it is set, so SQLite picks the next key on insert. Bind
            // indexes start at one, so Properties index 0 becomes parameter 1.
            stmt.bindLong(1, id);
        }

        String fileID = entity.getFileID();
        if (fileID != null) {
            stmt.bindString(2, fileID);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        // Always bound, because an int has no null; a bean made with the no-argument constructor
        // stores type 0.
        stmt.bindLong(4, entity.getFileType());

        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }

        List<ReplaceBean> replaceList = entity.getReplaceList();
        if (replaceList != null) {
            // An empty list still goes through the converter and is stored as its text, while a
            // null list leaves the column NULL.
            stmt.bindString(6, replaceListConverter.convertToDatabaseValue(replaceList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Same bindings as the DatabaseStatement version, for greenDAO paths that use the raw
        // Android statement; a column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileID = entity.getFileID();
        if (fileID != null) {
            stmt.bindString(2, fileID);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getFileType());

        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }

        List<ReplaceBean> replaceList = entity.getReplaceList();
        if (replaceList != null) {
            stmt.bindString(6, replaceListConverter.convertToDatabaseValue(replaceList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; it can be nonzero when
        // the row also holds other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because reading a NULL as a number
        // can give 0 and would turn a missing value into a real one.
        FileBean entity = new FileBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
                cursor.getInt(offset + 3), // fileType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconPath
                cursor.isNull(offset + 5) ? null : replaceListConverter.convertToEntityProperty(cursor.getString(offset + 5)) // replaceList
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Refills a bean greenDAO already holds, in place; it must read the same columns, in the
        // same way, as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // FILE_TYPE is NOT NULL, so it is read without an isNull check.
        entity.setFileType(cursor.getInt(offset + 3));
        entity.setIconPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplaceList(cursor.isNull(offset + 5) ? null : replaceListConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // Writes the new row id back into the bean, so the same object can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh calls on FileBean rows.
        return true;
    }

}
