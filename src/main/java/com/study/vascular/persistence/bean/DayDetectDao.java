/*
 * Maps DayDetect objects to rows of the DAY_DETECT table for greenDAO. Properties gives each field
 * a column position, createTable and dropTable manage the table, bindValues copies an entity into
 * a prepared statement, and the readEntity methods copy a cursor row back. The entity has no
 * primary key, so the key methods return null or false and an insert's rowid is not kept on the
 * entity. Column order must stay the same across Properties, the CREATE statement, the bind
 * indexes and the cursor offsets.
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
 * Void as the key type means the DAO has no key property to load or identify rows by.
 */
public class DayDetectDao extends AbstractDao<DayDetect, Void> {

    public static final String TABLENAME = "DAY_DETECT";

    /**
     * The ordinal of each Property is its column position: Key is 0 and UploadState is 9, matching
     * the cursor offsets and the bind indexes, which are ordinal plus one.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", false, "KEY");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Max = new Property(3, float.class, "max", false, "MAX");
        public final static Property Min = new Property(4, float.class, "min", false, "MIN");
        public final static Property Avg = new Property(5, float.class, "avg", false, "AVG");
        public final static Property UserInfo = new Property(6, String.class, "userInfo", false, "USER_INFO");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Number = new Property(8, int.class, "number", false, "NUMBER");
        public final static Property UploadState = new Property(9, String.class, "uploadState", false, "UPLOAD_STATE");
    }

    public DayDetectDao(DaoConfig config) {
        super(config);
    }

    public DayDetectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is UNIQUE but neither a primary key nor NOT NULL, so SQLite rejects a second row
        // with the same time_accountId key while still allowing several rows whose key is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_DETECT\" (" + //
                "\"KEY\" TEXT UNIQUE ," + // 0: key
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"ACCOUNT_ID\" TEXT," + // 2: accountId
                "\"MAX\" REAL NOT NULL ," + // 3: max
                "\"MIN\" REAL NOT NULL ," + // 4: min
                "\"AVG\" REAL NOT NULL ," + // 5: avg
                "\"USER_INFO\" TEXT," + // 6: userInfo
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"NUMBER\" INTEGER NOT NULL ," + // 8: number
                "\"UPLOAD_STATE\" TEXT);"); // 9: uploadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_DETECT\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are one-based, one above each Property ordinal. clearBindings comes first
     * because a null string is skipped rather than bound; without it, a statement reused for a new
     * entity would keep the previous entity's value in that slot. After clearing, a skipped slot
     * is NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DayDetect entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getTime());

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
        stmt.bindDouble(4, entity.getMax());
        stmt.bindDouble(5, entity.getMin());
        stmt.bindDouble(6, entity.getAvg());

        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(7, userInfo);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getNumber());

        String uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindString(10, uploadState);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the plain Android statement type; the two
     * must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayDetect entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getTime());

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
        stmt.bindDouble(4, entity.getMax());
        stmt.bindDouble(5, entity.getMin());
        stmt.bindDouble(6, entity.getAvg());

        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(7, userInfo);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getNumber());

        String uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindString(10, uploadState);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * offset is the cursor column of KEY, so fields are read from offset through offset plus 9;
     * with offset 0, avg comes from column 5. Values go through the positional DayDetect
     * constructor, so its parameter order must match these reads.
     */
    @Override
    public DayDetect readEntity(Cursor cursor, int offset) {
        DayDetect entity = new DayDetect( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.getFloat(offset + 3), // max
            cursor.getFloat(offset + 4), // min
            cursor.getFloat(offset + 5), // avg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userInfo
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // uploadState
        );
        return entity;
    }

    /**
     * Refills an existing entity from the row. The conditional for userInfo has type String, so
     * the String overload of setUserInfo is chosen, not the UserInfoBean one that would repack the
     * value.
     */
    @Override
    public void readEntity(Cursor cursor, DayDetect entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMax(cursor.getFloat(offset + 3));
        entity.setMin(cursor.getFloat(offset + 4));
        entity.setAvg(cursor.getFloat(offset + 5));
        entity.setUserInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setNumber(cursor.getInt(offset + 8));
        entity.setUploadState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * The SQLite rowid of a new row is not stored anywhere, since the entity has no key field to
     * receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(DayDetect entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(DayDetect entity) {
        return null;
    }

    /**
     * Together with getKey returning null, tells the base DAO that no DayDetect carries a key.
     */
    @Override
    public boolean hasKey(DayDetect entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
