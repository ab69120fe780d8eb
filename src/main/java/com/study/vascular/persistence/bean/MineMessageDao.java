package com.study.vascular.persistence.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MineMessage entities to the MINE_MESSAGE table for greenDAO. The table has three TEXT
 * columns, DATE, TITLE and CONTENT, and no primary key. bindValues writes an entity's fields into
 * an insert or update statement, and readEntity reads a row back at a given cursor offset. With no
 * key, the key type is Void, readKey and getKey return null, and hasKey is always false.
 */
public class MineMessageDao extends AbstractDao<MineMessage, Void> {

    public static final String TABLENAME = "MINE_MESSAGE";

    /**
     * Properties of entity MineMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the cursor offsets used by
         * readEntity. The bind indexes in bindValues are the ordinal plus one.
         */
        public final static Property Date = new Property(0, String.class, "date", false, "DATE");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public MineMessageDao(DaoConfig config) {
        super(config);
    }

    public MineMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "MINE_MESSAGE",
        // so running it against an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINE_MESSAGE\" (" + //
                "\"DATE\" TEXT," + // 0: date
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MineMessage entity) {
        // Bindings are cleared first because a statement may be reused. Without this, a null field
        // would keep the previous entity's value. A null field is left unbound, which SQLite
        // stores as NULL.
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MineMessage entity) {
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public MineMessage readEntity(Cursor cursor, int offset) {
        MineMessage entity = new MineMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MineMessage entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(MineMessage entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(MineMessage entity) {
        return null;
    }

    @Override
    public boolean hasKey(MineMessage entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
