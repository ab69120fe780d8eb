/*
 * Maps DetectOriginal entities to rows of the DETECT_ORIGINAL SQLite table for greenDAO, whose
 * AbstractDao base class calls the methods here. Several places share one column order: the
 * Properties ordinals, the column list in createTable, the 1-based bind indexes in both bindValues
 * methods and the cursor offsets in both readEntity methods. A column added or moved must
 * therefore be changed in all of them together. The key is the timeStamp field, stored in the _id
 * INTEGER PRIMARY KEY column; when it is null on insert, SQLite assigns the row id and
 * updateKeyAfterInsert copies it back into the entity. Nullable object fields become SQL NULL,
 * while primitive fields fill NOT NULL columns.
 */
package com.study.vascular.persistence.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DETECT_ORIGINAL".
*/
public class DetectOriginalDao extends AbstractDao<DetectOriginal, Long> {

    /**
     * Table name used by the base class; createTable and dropTable write the same name out in
     * their SQL instead of using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "DETECT_ORIGINAL";

    /**
     * Properties of entity DetectOriginal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the Java name is timeStamp but the column is _id, so queries on it
         * use the primary key. Each ordinal equals the offset readEntity adds and is one less than
         * the bind index in bindValues; for example HAND is ordinal 18, read at offset + 18 and
         * bound at index 19.
         */
        public final static Property TimeStamp = new Property(0, Long.class, "timeStamp", true, "_id");
        public final static Property AccStartTime = new Property(1, long.class, "accStartTime", false, "ACC_START_TIME");
        public final static Property EcgStartTime = new Property(2, long.class, "ecgStartTime", false, "ECG_START_TIME");
        public final static Property PpgStartTime = new Property(3, long.class, "ppgStartTime", false, "PPG_START_TIME");
        public final static Property AccData = new Property(4, String.class, "accData", false, "ACC_DATA");
        public final static Property EcgData = new Property(5, String.class, "ecgData", false, "ECG_DATA");
        public final static Property PpgData = new Property(6, String.class, "ppgData", false, "PPG_DATA");
        public final static Property AppVersion = new Property(7, String.class, "appVersion", false, "APP_VERSION");
        public final static Property DeviceVersion = new Property(8, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property DeviceName = new Property(9, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceType = new Property(11, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DetectResult = new Property(12, String.class, "detectResult", false, "DETECT_RESULT");
        public final static Property ErrorCode = new Property(13, String.class, "errorCode", false, "ERROR_CODE");
        public final static Property GroupId = new Property(14, String.class, "groupId", false, "GROUP_ID");
        /**
         * IsUpload, Hand and PreVelocity use primitive types to match their NOT NULL columns, so
         * their values are bound without a null check and read without isNull.
         */
        public final static Property IsUpload = new Property(15, int.class, "isUpload", false, "IS_UPLOAD");
        public final static Property AccountId = new Property(16, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property UserStudyId = new Property(17, String.class, "userStudyId", false, "USER_STUDY_ID");
        public final static Property Hand = new Property(18, int.class, "hand", false, "HAND");
        public final static Property PreVelocity = new Property(19, float.class, "preVelocity", false, "PRE_VELOCITY");
        public final static Property History = new Property(20, String.class, "history", false, "HISTORY");
    }

    /**
     * Builds the DAO from its config alone, without a session.
     */
    public DetectOriginalDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also passes the owning DaoSession to the base class.
     */
    public DetectOriginalDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order. INTEGER PRIMARY KEY makes _id an alias for
        // the SQLite row id, which is what lets an insert with a null key receive a generated
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"DETECT_ORIGINAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: timeStamp
                "\"ACC_START_TIME\" INTEGER NOT NULL ," + // 1: accStartTime
                "\"ECG_START_TIME\" INTEGER NOT NULL ," + // 2: ecgStartTime
                "\"PPG_START_TIME\" INTEGER NOT NULL ," + // 3: ppgStartTime
                "\"ACC_DATA\" TEXT," + // 4: accData
                "\"ECG_DATA\" TEXT," + // 5: ecgData
                "\"PPG_DATA\" TEXT," + // 6: ppgData
                "\"APP_VERSION\" TEXT," + // 7: appVersion
                "\"DEVICE_VERSION\" TEXT," + // 8: deviceVersion
                "\"DEVICE_NAME\" TEXT," + // 9: deviceName
                "\"DEVICE_ID\" TEXT," + // 10: deviceId
                "\"DEVICE_TYPE\" TEXT," + // 11: deviceType
                "\"DETECT_RESULT\" TEXT," + // 12: detectResult
                "\"ERROR_CODE\" TEXT," + // 13: errorCode
                "\"GROUP_ID\" TEXT," + // 14: groupId
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 15: isUpload
                "\"ACCOUNT_ID\" TEXT," + // 16: accountId
                "\"USER_STUDY_ID\" TEXT," + // 17: userStudyId
                "\"HAND\" INTEGER NOT NULL ," + // 18: hand
                "\"PRE_VELOCITY\" REAL NOT NULL ," + // 19: preVelocity
                "\"HISTORY\" TEXT);"); // 20: history
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is not an error; without it,
        // execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETECT_ORIGINAL\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. The SQLiteStatement overload below must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetectOriginal entity) {
        // Bindings are cleared first so that a field skipped below for being null is left unbound,
        // which SQLite treats as NULL, rather than keeping a value bound earlier on the same
        // statement.
        stmt.clearBindings();
 
        Long timeStamp = entity.getTimeStamp();
        // A null key leaves parameter 1 unbound, so _id receives NULL and SQLite picks a new row
        // id on insert.
        if (timeStamp != null) {
            stmt.bindLong(1, timeStamp.longValue());
        }
        // The primitive start times need no null check and always fill their NOT NULL columns.
        stmt.bindLong(2, entity.getAccStartTime());
        stmt.bindLong(3, entity.getEcgStartTime());
        stmt.bindLong(4, entity.getPpgStartTime());
 
        String accData = entity.getAccData();
        if (accData != null) {
            stmt.bindString(5, accData);
        }
 
        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(6, ecgData);
        }
 
        String ppgData = entity.getPpgData();
        if (ppgData != null) {
            stmt.bindString(7, ppgData);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(8, appVersion);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(9, deviceVersion);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(12, deviceType);
        }
 
        String detectResult = entity.getDetectResult();
        if (detectResult != null) {
            stmt.bindString(13, detectResult);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(14, errorCode);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(15, groupId);
        }
        // isUpload is an int widened to long for binding; readEntity reads it back with getInt.
        stmt.bindLong(16, entity.getIsUpload());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(17, accountId);
        }
 
        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(18, userStudyId);
        }
        stmt.bindLong(19, entity.getHand());
        // preVelocity is a float widened to double for binding; readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(20, entity.getPreVelocity());
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(21, history);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for when the base class works with
     * a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetectOriginal entity) {
        stmt.clearBindings();
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(1, timeStamp);
        }
        stmt.bindLong(2, entity.getAccStartTime());
        stmt.bindLong(3, entity.getEcgStartTime());
        stmt.bindLong(4, entity.getPpgStartTime());
 
        String accData = entity.getAccData();
        if (accData != null) {
            stmt.bindString(5, accData);
        }
 
        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(6, ecgData);
        }
 
        String ppgData = entity.getPpgData();
        if (ppgData != null) {
            stmt.bindString(7, ppgData);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(8, appVersion);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(9, deviceVersion);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(12, deviceType);
        }
 
        String detectResult = entity.getDetectResult();
        if (detectResult != null) {
            stmt.bindString(13, detectResult);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(14, errorCode);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(15, groupId);
        }
        stmt.bindLong(16, entity.getIsUpload());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(17, accountId);
        }
 
        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(18, userStudyId);
        }
        stmt.bindLong(19, entity.getHand());
        stmt.bindDouble(20, entity.getPreVelocity());
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(21, history);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the column at offset. It checks isNull first so that a NULL _id
        // gives null rather than whatever getLong returns for NULL on the cursor in use.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DetectOriginal readEntity(Cursor cursor, int offset) {
        // offset is the cursor column that holds _id, and every other column is found relative to
        // it; for example, with offset 3, accData is read from cursor column 7. Nullable columns
        // go through isNull so they come back as null, while NOT NULL columns are read directly
        // into primitives.
        DetectOriginal entity = new DetectOriginal(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // timeStamp
            cursor.getLong(offset + 1), // accStartTime
            cursor.getLong(offset + 2), // ecgStartTime
            cursor.getLong(offset + 3), // ppgStartTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accData
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ecgData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ppgData
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // detectResult
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // errorCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // groupId
            cursor.getInt(offset + 15), // isUpload
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // accountId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userStudyId
            cursor.getInt(offset + 18), // hand
            cursor.getFloat(offset + 19), // preVelocity
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // history
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetectOriginal entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // offsets and null handling as the constructor form above, so a reloaded entity matches
        // one read fresh.
        entity.setTimeStamp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccStartTime(cursor.getLong(offset + 1));
        entity.setEcgStartTime(cursor.getLong(offset + 2));
        entity.setPpgStartTime(cursor.getLong(offset + 3));
        entity.setAccData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEcgData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPpgData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDetectResult(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setErrorCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGroupId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsUpload(cursor.getInt(offset + 15));
        entity.setAccountId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserStudyId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHand(cursor.getInt(offset + 18));
        entity.setPreVelocity(cursor.getFloat(offset + 19));
        entity.setHistory(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DetectOriginal entity, long rowId) {
        // Called after an insert with the row id that SQLite reports. Since _id is the row id,
        // writing it into timeStamp makes the entity carry its stored key: an entity inserted with
        // a null timeStamp that lands as row 42 then returns 42 from getKey.
        entity.setTimeStamp(rowId);
        return rowId;  
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DetectOriginal entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getTimeStamp();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DetectOriginal entity) {
        // Needs a non-null entity. Returns true once timeStamp is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getTimeStamp() != null;
    }

    /**
     * Returning true tells the base class that entities of this type may be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
