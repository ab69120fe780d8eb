/*
 * Maps DetectResult to the SQLite table DETECT_RESULT through greenDAO. The nine Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in both bindValues methods
 * and the cursor offsets in both readEntity methods all follow one order, from time to
 * uploadState. The entity has no key the DAO can report: the key type is Void, readKey, getKey and
 * updateKeyAfterInsert return null, and hasKey returns false. Rows are distinguished only by the
 * UNIQUE constraint on TIME.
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
 * DAO for table "DETECT_RESULT".
*/
public class DetectResultDao extends AbstractDao<DetectResult, Void> {

    public static final String TABLENAME = "DETECT_RESULT";

    /**
     * Properties of entity DetectResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal N is the column position, bind index N+1 and cursor offset N. Reordering or
         * inserting a property means updating createTable, both bindValues and both readEntity
         * methods together.
         */
        public final static Property Time = new Property(0, long.class, "time", false, "TIME");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Velocity = new Property(2, float.class, "velocity", false, "VELOCITY");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Advise = new Property(4, int.class, "advise", false, "ADVISE");
        public final static Property Pulse = new Property(5, int.class, "pulse", false, "PULSE");
        public final static Property UserInfo = new Property(6, String.class, "userInfo", false, "USER_INFO");
        public final static Property SymptomsReporteds = new Property(7, String.class, "symptomsReporteds", false, "SYMPTOMS_REPORTEDS");
        public final static Property UploadState = new Property(8, String.class, "uploadState", false, "UPLOAD_STATE");
    }


    public DetectResultDao(DaoConfig config) {
        super(config);
    }
    
    public DetectResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DETECT_RESULT\" (" + //
                "\"TIME\" INTEGER NOT NULL UNIQUE ," + // 0: time
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"VELOCITY\" REAL NOT NULL ," + // 2: velocity
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"ADVISE\" INTEGER NOT NULL ," + // 4: advise
                "\"PULSE\" INTEGER NOT NULL ," + // 5: pulse
                "\"USER_INFO\" TEXT," + // 6: userInfo
                "\"SYMPTOMS_REPORTEDS\" TEXT," + // 7: symptomsReporteds
                "\"UPLOAD_STATE\" TEXT);"); // 8: uploadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes every stored result; with ifExists false it fails if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETECT_RESULT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetectResult entity) {
        // Statements are reused across rows, so bindings are cleared first. A null string that is
        // then left unbound becomes SQL NULL rather than the previous row's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // The float velocity is widened to double for the REAL column and read back with getFloat.
        stmt.bindDouble(3, entity.getVelocity());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getAdvise());
        stmt.bindLong(6, entity.getPulse());
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(7, userInfo);
        }
 
        String symptomsReporteds = entity.getSymptomsReporteds();
        if (symptomsReporteds != null) {
            stmt.bindString(8, symptomsReporteds);
        }
 
        String uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindString(9, uploadState);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetectResult entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; the two
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindDouble(3, entity.getVelocity());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getAdvise());
        stmt.bindLong(6, entity.getPulse());
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(7, userInfo);
        }
 
        String symptomsReporteds = entity.getSymptomsReporteds();
        if (symptomsReporteds != null) {
            stmt.bindString(8, symptomsReporteds);
        }
 
        String uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindString(9, uploadState);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DetectResult readEntity(Cursor cursor, int offset) {
        // Only the TEXT columns are null-checked, because the numeric columns are NOT NULL and are
        // read directly into primitives.
        DetectResult entity = new DetectResult( //
            cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.getFloat(offset + 2), // velocity
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // advise
            cursor.getInt(offset + 5), // pulse
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userInfo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // symptomsReporteds
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // uploadState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetectResult entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor path above.
        entity.setTime(cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVelocity(cursor.getFloat(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setAdvise(cursor.getInt(offset + 4));
        entity.setPulse(cursor.getInt(offset + 5));
        entity.setUserInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSymptomsReporteds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUploadState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DetectResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DetectResult entity) {
        // With no key, greenDAO cannot identify a stored row from the entity itself.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DetectResult entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
