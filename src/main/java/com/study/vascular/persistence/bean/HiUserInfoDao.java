/*
 * Maps HiUserInfo to the two-column HI_USER_INFO table for greenDAO: _id as an INTEGER PRIMARY KEY
 * and USER_STUDY_ID as text. bindValues writes id and study id to slots 1 and 2, and readEntity
 * reads them back from a cursor offset. getKey and hasKey expose the id so the base class can
 * load, update and delete rows by it.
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
 * DAO for table "HI_USER_INFO". A null id on insert lets SQLite assign the row id, which is copied
 * back into the entity.
 */
public class HiUserInfoDao extends AbstractDao<HiUserInfo, Long> {

    public static final String TABLENAME = "HI_USER_INFO";

    /**
     * Ordinals follow the HiUserInfo constructor and the column order in createTable.
     */
    public static class Properties {
        /**
         * true marks the primary key. Properties order is also the column order that readEntity
         * assumes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserStudyId = new Property(1, String.class, "userStudyId", false, "USER_STUDY_ID");
    }

    public HiUserInfoDao(DaoConfig config) {
        super(config);
    }

    public HiUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if HI_USER_INFO already exists; with true,
        // SQLite skips it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_STUDY_ID has no UNIQUE constraint, so several rows may share one study id.
        db.execSQL("CREATE TABLE " + constraint + "\"HI_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_STUDY_ID\" TEXT);"); // 1: userStudyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HI_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HiUserInfo entity) {
        // Clearing first keeps a null id or study id unbound, so it is stored as NULL and does not
        // keep an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(2, userStudyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HiUserInfo entity) {
        // Same slot order and null handling as the DatabaseStatement overload; both must change
        // together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(2, userStudyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself. It is null only if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HiUserInfo readEntity(Cursor cursor, int offset) {
        // With offset 4, id is read from column 4 and userStudyId from column 5. NULL columns
        // become null fields.
        HiUserInfo entity = new HiUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userStudyId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HiUserInfo entity, int offset) {
        // Refills an existing HiUserInfo in place, with the same column positions as the overload
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserStudyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HiUserInfo entity, long rowId) {
        // For example, inserting with a null id into an empty table stores row id 1, and this sets
        // the entity's id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HiUserInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HiUserInfo entity) {
        // Expects a non-null entity. Returns false until the id is set, either by the caller or by
        // the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
