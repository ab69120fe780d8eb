/*
 * Maps UserInfoBean to and from SQLite for greenDAO. createTable and dropTable manage the schema,
 * the two bindValues overloads turn an entity into the twelve insert parameters, and the two
 * readEntity overloads turn a cursor row back into an entity, either a new one or a reused one.
 * All of them share one column order, with ordinal n at bind position n + 1 and cursor index
 * offset + n. A column that is added or moved must therefore be changed in Properties,
 * createTable, both bindValues and both readEntity together. With no primary key, every key hook
 * returns null or false.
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
 * DAO for table "USER_INFO_BEAN". No primary key, so the key type is Void; ACCOUNT_ID is UNIQUE, so
 * insertOrReplace overwrites the row of the same user. The property names are also the Parse column
 * names of class "USER_INFO_BEAN".
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Void> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Ordinals follow the UserInfoBean constructor and the column order in createTable.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, Java type, field name, primary-key flag and column
         * name; query conditions such as where(Properties.AccountId.eq(id)) are built from these.
         */
        public final static Property AccountId = new Property(0, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property UserStudyId = new Property(1, String.class, "userStudyId", false, "USER_STUDY_ID");
        /**
         * Flag, Effective, Sex, Age, Height and Bodyweight are int fields, so they map to NOT NULL
         * INTEGER columns and are read back with getInt.
         */
        public final static Property Flag = new Property(2, int.class, "flag", false, "FLAG");
        public final static Property Effective = new Property(3, int.class, "effective", false, "EFFECTIVE");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Age = new Property(6, int.class, "age", false, "AGE");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property Bodyweight = new Property(8, int.class, "bodyweight", false, "BODYWEIGHT");
        public final static Property PhoneNumber = new Property(9, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Province = new Property(10, String.class, "province", false, "PROVINCE");
        public final static Property UserPhoto = new Property(11, String.class, "userPhoto", false, "USER_PHOTO");
    }

    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call can run against a schema that already has
        // the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ACCOUNT_ID carries a UNIQUE constraint. Because SQLite allows several NULLs in a
        // UNIQUE column, beans without an account id never collide with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"ACCOUNT_ID\" TEXT UNIQUE ," + // 0: accountId
                "\"USER_STUDY_ID\" TEXT," + // 1: userStudyId
                "\"FLAG\" INTEGER NOT NULL ," + // 2: flag
                "\"EFFECTIVE\" INTEGER NOT NULL ," + // 3: effective
                "\"USERNAME\" TEXT," + // 4: username
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"AGE\" INTEGER NOT NULL ," + // 6: age
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"BODYWEIGHT\" INTEGER NOT NULL ," + // 8: bodyweight
                "\"PHONE_NUMBER\" TEXT," + // 9: phoneNumber
                "\"PROVINCE\" TEXT," + // 10: province
                "\"USER_PHOTO\" TEXT);"); // 11: userPhoto
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Clearing first makes any string skipped below for being null go in as NULL, instead of a
        // value left over from an earlier bind on the same statement.
        stmt.clearBindings();

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }

        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(2, userStudyId);
        }
        // Primitive ints are always bound; bindLong widens them, and a default 0 is stored as 0,
        // not NULL.
        stmt.bindLong(3, entity.getFlag());
        stmt.bindLong(4, entity.getEffective());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
        // Example of the index rule: sex has ordinal 5, so it binds at position 6 and reads back
        // from offset + 5.
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getAge());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getBodyweight());

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(10, phoneNumber);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(11, province);
        }

        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(12, userPhoto);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Mirrors the DatabaseStatement overload line for line; the two must not drift apart,
        // since either may be used for an insert.
        stmt.clearBindings();

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }

        String userStudyId = entity.getUserStudyId();
        if (userStudyId != null) {
            stmt.bindString(2, userStudyId);
        }
        stmt.bindLong(3, entity.getFlag());
        stmt.bindLong(4, entity.getEffective());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getAge());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getBodyweight());

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(10, phoneNumber);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(11, province);
        }

        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(12, userPhoto);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because no column serves as a key.
        return null;
    }

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments are read in the bean constructor's order; with offset 0, ACCOUNT_ID is column
        // 0 and USER_PHOTO is column 11. isNull guards each TEXT column so that a NULL comes back
        // as a null field.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userStudyId
            cursor.getInt(offset + 2), // flag
            cursor.getInt(offset + 3), // effective
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // username
            cursor.getInt(offset + 5), // sex
            cursor.getInt(offset + 6), // age
            cursor.getInt(offset + 7), // height
            cursor.getInt(offset + 8), // bodyweight
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phoneNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // province
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // userPhoto
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Overwrites every field of the given entity from the row, using the same index mapping as
        // the constructor path, so no field keeps an older value.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserStudyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlag(cursor.getInt(offset + 2));
        entity.setEffective(cursor.getInt(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setAge(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setBodyweight(cursor.getInt(offset + 8));
        entity.setPhoneNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProvince(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserPhoto(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * No key exists to copy from the new rowid, so the entity is left unchanged after insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        return null;
    }

    /**
     * Returns null for every entity, so greenDAO gets no key to match rows by.
     */
    @Override
    public Void getKey(UserInfoBean entity) {
        return null;
    }

    /**
     * Returns false for every entity, because no field serves as a key.
     */
    @Override
    public boolean hasKey(UserInfoBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
