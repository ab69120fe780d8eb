/*
 * Maps PpgBean rows to and from SQLite for greenDAO, with seven columns whose order is shared by
 * the Properties ordinals, the CREATE statement, the 1-based bind indices and the 0-based cursor
 * offsets. Changing one of these without the others shifts every later value into the wrong field.
 * Text columns may hold NULL and come back as null strings, while TIME, TYPE and ISUPLOAD are NOT
 * NULL and map to primitives. The table has no key, so readKey, getKey and updateKeyAfterInsert
 * return null and hasKey returns false.
 */
package com.study.vascular.persistence.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PPG_BEAN". No primary key, so the key type is Void; KEY is UNIQUE, so
 * insertOrReplace overwrites the row of the same time and account.
 */
public class PpgBeanDao extends AbstractDao<PpgBean, Void> {

    public static final String TABLENAME = "PPG_BEAN";

    /**
     * Ordinals follow the PpgBean constructor and the column order in createTable.
     */
    public static class Properties {
        /**
         * Key and AccountId are both plain text; Isupload is a boolean in Java but an INTEGER
         * column, see bindValues.
         */
        public final static Property Key = new Property(0, String.class, "key", false, "KEY");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property PpgData = new Property(3, String.class, "ppgData", false, "PPG_DATA");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Isupload = new Property(5, boolean.class, "isupload", false, "ISUPLOAD");
        /**
         * GroupId is nullable text like Key; it is the last column, at ordinal 6 and bind position
         * 7.
         */
        public final static Property GroupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
    }

    public PpgBeanDao(DaoConfig config) {
        super(config);
    }

    public PpgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite treats NULLs as distinct under UNIQUE, so rows with a null KEY never collide with
        // each other; only non-null keys do.
        db.execSQL("CREATE TABLE " + constraint + "\"PPG_BEAN\" (" + //
                "\"KEY\" TEXT UNIQUE ," + // 0: key
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"PPG_DATA\" TEXT," + // 3: ppgData
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"ISUPLOAD\" INTEGER NOT NULL ," + // 5: isupload
                "\"GROUP_ID\" TEXT);"); // 6: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PPG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PpgBean entity) {
        // clearBindings comes first so that a field skipped below for being null is stored as
        // NULL, rather than keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // time and type are primitives and their columns are NOT NULL, so they are always bound.
        stmt.bindLong(3, entity.getTime());

        String ppgData = entity.getPpgData();
        if (ppgData != null) {
            stmt.bindString(4, ppgData);
        }
        stmt.bindLong(5, entity.getType());
        // The boolean is stored as 1 or 0.
        stmt.bindLong(6, entity.getIsupload() ? 1L : 0L);

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PpgBean entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindLong(3, entity.getTime());

        String ppgData = entity.getPpgData();
        if (ppgData != null) {
            stmt.bindString(4, ppgData);
        }
        stmt.bindLong(5, entity.getType());
        // Stores true as 1 and false as 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(6, entity.getIsupload() ? 1L : 0L);

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public PpgBean readEntity(Cursor cursor, int offset) {
        // Builds a new PpgBean in constructor order; with offset 0, KEY is column 0 and GROUP_ID
        // is column 6. A NULL text column gives null, and the NOT NULL columns are read directly
        // as primitives.
        PpgBean entity = new PpgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ppgData
            cursor.getInt(offset + 4), // type
            cursor.getShort(offset + 5) != 0, // isupload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PpgBean entity, int offset) {
        // Refills an existing entity using the same mapping as the constructor path.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setPpgData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setIsupload(cursor.getShort(offset + 5) != 0);
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * There is no rowid-based key to copy back after insert, so nothing is set on the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(PpgBean entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(PpgBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(PpgBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
