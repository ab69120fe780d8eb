/*
 * Maps DeviceInfo to the DEVICE_INFO table for greenDAO. The _id column, an INTEGER PRIMARY KEY,
 * holds recordtime. The bindValues overloads write the six fields to slots 1 to 6 and skip null
 * values. readEntity reads the fields back from a column offset. The key hooks expose recordtime
 * so the base class can find, update and delete rows by it. After an insert, the SQLite row id is
 * written into recordtime, so a record inserted with a null time gets a row number rather than a
 * time.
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
 * DAO for table "DEVICE_INFO". The record time is the key and maps to "_id", as the time stamp does in
 * DetectOriginalDao.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Ordinals follow the DeviceInfo constructor and the column order in createTable.
     */
    public static class Properties {
        /**
         * true marks the primary key. Property order 0 to 5 is also the column order that
         * readEntity and the constructor call assume.
         */
        public final static Property Recordtime = new Property(0, Long.class, "recordtime", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceType = new Property(3, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceVersion = new Property(4, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property UserStudyId = new Property(5, String.class, "userStudyId", false, "USER_STUDY_ID");
    }

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if DEVICE_INFO already exists; with true,
        // SQLite skips it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is an INTEGER PRIMARY KEY, recordtime becomes the SQLite row id. A given
        // value is stored as the id, null lets SQLite pick the next id, and reusing a stored value
        // makes a plain insert conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordtime
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"DEVICE_TYPE\" TEXT," + // 3: deviceType
                "\"DEVICE_VERSION\" TEXT," + // 4: deviceVersion
                "\"USER_STUDY_ID\" TEXT);"); // 5: userStudyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Clearing first keeps a null field unbound, so it is stored as NULL, instead of carrying
        // over a value bound for an earlier entity.
        stmt.clearBindings();

        Long recordtime = entity.getRecordtime();
        if (recordtime != null) {
            // A null recordtime leaves slot 1 unbound, which is what lets SQLite assign the id.
            stmt.bindLong(1, recordtime);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(4, deviceType);
        }

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(5, deviceVersion);
        }

        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(6, userStudyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Same slot order and null handling as the DatabaseStatement overload; both must change
        // together.
        stmt.clearBindings();

        Long recordtime = entity.getRecordtime();
        if (recordtime != null) {
            stmt.bindLong(1, recordtime);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(4, deviceType);
        }

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(5, deviceVersion);
        }

        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(6, userStudyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, so offset 0 reads column 0. It is null only if
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Columns run from offset to offset+5 in Properties order: with offset 3, recordtime comes
        // from column 3 and userStudyId from column 8. A NULL in any column becomes a null field.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordtime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // userStudyId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refills an existing DeviceInfo in place, with the same column positions as the overload
        // above.
        entity.setRecordtime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserStudyId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // The row id always equals the stored _id. A recordtime of 1700 therefore stays 1700, and
        // a null recordtime becomes the id SQLite picked.
        entity.setRecordtime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getRecordtime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Expects a non-null entity. Returns true once recordtime is set, either by the caller or
        // by an insert.
        return entity.getRecordtime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
