/*
 * Maps EcgBean to the six-column ECG_BEAN table for greenDAO: key, account id, time, ECG data
 * text, upload flag and group id. The bindValues overloads write these fields to slots 1 to 6.
 * readEntity builds or refills an EcgBean from a cursor row, starting at a given offset. The table
 * declares no primary key, so the key hooks return null or false.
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
 * DAO for table "ECG_BEAN". No primary key, so the key type is Void; KEY is UNIQUE, so
 * insertOrReplace overwrites the row of the same time and account.
 */
public class EcgBeanDao extends AbstractDao<EcgBean, Void> {

    public static final String TABLENAME = "ECG_BEAN";

    /**
     * Ordinals follow the EcgBean constructor and the column order in createTable.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", false, "KEY");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property EcgData = new Property(3, String.class, "ecgData", false, "ECG_DATA");
        public final static Property Isupload = new Property(4, boolean.class, "isupload", false, "ISUPLOAD");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
    }

    public EcgBeanDao(DaoConfig config) {
        super(config);
    }

    public EcgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if ECG_BEAN already exists; with true, SQLite
        // skips it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite does not treat NULLs as equal under UNIQUE, so many rows may have a NULL KEY, but
        // a second equal non-null KEY conflicts. TIME and ISUPLOAD are NOT NULL because their
        // fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"ECG_BEAN\" (" + //
                "\"KEY\" TEXT UNIQUE ," + // 0: key
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"ECG_DATA\" TEXT," + // 3: ecgData
                "\"ISUPLOAD\" INTEGER NOT NULL ," + // 4: isupload
                "\"GROUP_ID\" TEXT);"); // 5: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EcgBean entity) {
        // Clearing first keeps null strings unbound, so they are stored as NULL rather than
        // reusing an earlier entity's values.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // time is a primitive long and is always bound, which satisfies NOT NULL.
        stmt.bindLong(3, entity.getTime());

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(4, ecgData);
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(5, entity.getIsupload() ? 1L : 0L);

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EcgBean entity) {
        // Same slot order and null handling as the DatabaseStatement overload; both must change
        // together.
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

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(4, ecgData);
        }
        // The upload flag is stored as 1 or 0, as in the other overload.
        stmt.bindLong(5, entity.getIsupload() ? 1L : 0L);

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    @Override
    public EcgBean readEntity(Cursor cursor, int offset) {
        // With offset 0, TIME is read as a long from column 2. ISUPLOAD is read from column 4, and
        // any non-zero value becomes true. NULL text columns become null fields.
        EcgBean entity = new EcgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ecgData
            cursor.getShort(offset + 4) != 0, // isupload
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EcgBean entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setEcgData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same non-zero-means-true reading of ISUPLOAD as when building a new EcgBean.
        entity.setIsupload(cursor.getShort(offset + 4) != 0);
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Void updateKeyAfterInsert(EcgBean entity, long rowId) {
        // There is no key to store, so the row id SQLite assigns is not copied into the EcgBean.
        return null;
    }

    @Override
    public Void getKey(EcgBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(EcgBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
