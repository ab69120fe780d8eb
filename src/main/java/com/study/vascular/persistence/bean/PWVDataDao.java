/*
 * Maps PWVData to and from its SQLite table for greenDAO. createTable and dropTable manage the
 * schema, bindValues fills the four insert parameters from an entity, and the readEntity pair
 * turns a cursor row back into one. Column order is shared by the Properties ordinals, the CREATE
 * statement, the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal), so adding
 * or moving a column means changing all four together. Since the key type is Void, every key hook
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
 * DAO for table "PWVDATA". No primary key, so the key type is Void; AGE is UNIQUE, one reference row
 * per age.
 */
public class PWVDataDao extends AbstractDao<PWVData, Void> {

    public static final String TABLENAME = "PWVDATA";

    /**
     * Ordinals follow the PWVData constructor and the column order in createTable.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag (false for all
         * four) and column name; query conditions are built from these.
         */
        public final static Property Age = new Property(0, int.class, "age", false, "AGE");
        public final static Property LowerLimit = new Property(1, float.class, "lowerLimit", false, "LOWER_LIMIT");
        public final static Property MiddleLimit = new Property(2, float.class, "middleLimit", false, "MIDDLE_LIMIT");
        public final static Property HeightLimit = new Property(3, float.class, "heightLimit", false, "HEIGHT_LIMIT");
    }

    public PWVDataDao(DaoConfig config) {
        super(config);
    }

    public PWVDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing. With false it fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWVDATA\" (" + //
                "\"AGE\" INTEGER NOT NULL UNIQUE ," + // 0: age
                "\"LOWER_LIMIT\" REAL NOT NULL ," + // 1: lowerLimit
                "\"MIDDLE_LIMIT\" REAL NOT NULL ," + // 2: middleLimit
                "\"HEIGHT_LIMIT\" REAL NOT NULL );"); // 3: heightLimit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWVDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PWVData entity) {
        stmt.clearBindings();
        // Bind positions are 1-based: age goes to 1 and heightLimit to 4. The floats widen to
        // double for bindDouble.
        stmt.bindLong(1, entity.getAge());
        stmt.bindDouble(2, entity.getLowerLimit());
        stmt.bindDouble(3, entity.getMiddleLimit());
        stmt.bindDouble(4, entity.getHeightLimit());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PWVData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAge());
        stmt.bindDouble(2, entity.getLowerLimit());
        stmt.bindDouble(3, entity.getMiddleLimit());
        stmt.bindDouble(4, entity.getHeightLimit());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public PWVData readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; with offset 0, age is column 0
        // and heightLimit is column 3.
        PWVData entity = new PWVData( //
            cursor.getInt(offset + 0), // age
            cursor.getFloat(offset + 1), // lowerLimit
            cursor.getFloat(offset + 2), // middleLimit
            cursor.getFloat(offset + 3) // heightLimit
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PWVData entity, int offset) {
        entity.setAge(cursor.getInt(offset + 0));
        entity.setLowerLimit(cursor.getFloat(offset + 1));
        entity.setMiddleLimit(cursor.getFloat(offset + 2));
        entity.setHeightLimit(cursor.getFloat(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(PWVData entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(PWVData entity) {
        return null;
    }

    @Override
    public boolean hasKey(PWVData entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
