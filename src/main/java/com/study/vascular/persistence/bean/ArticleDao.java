/*
 * Maps Article objects to the three-column ARTICLE table for greenDAO. createTable and dropTable
 * manage the table. The two bindValues overloads write title, url and biFrom into statement slots
 * 1 to 3. The two readEntity overloads turn a cursor row back into an Article, starting at a given
 * column offset. The table declares no primary key, so each key hook returns null or false.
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
 * DAO for table "ARTICLE". No primary key, so the key type is Void.
 */
public class ArticleDao extends AbstractDao<Article, Void> {

    public static final String TABLENAME = "ARTICLE";

    /**
     * Ordinals follow the Article constructor and the column order in createTable.
     */
    public static class Properties {
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property BiFrom = new Property(2, int.class, "biFrom", false, "BI_FROM");
    }

    public ArticleDao(DaoConfig config) {
        super(config);
    }

    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if ARTICLE already exists; with true, SQLite
        // skips it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BI_FROM is NOT NULL because biFrom is a primitive int that always has a value; TITLE and
        // URL may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE\" (" + //
                "\"TITLE\" TEXT," + // 0: title
                "\"URL\" TEXT," + // 1: url
                "\"BI_FROM\" INTEGER NOT NULL );"); // 2: biFrom
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Clearing first means a null title or url leaves its slot unbound, which SQLite stores as
        // NULL, instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // biFrom is always bound, which satisfies the NOT NULL column.
        stmt.bindLong(3, entity.getBiFrom());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; both must
        // change together.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getBiFrom());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of TITLE: with offset 2, title is read from column 2, url
        // from 3 and biFrom from 4. A NULL in TITLE or URL becomes a null field.
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.getInt(offset + 2) // biFrom
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Refills an existing Article in place, using the same column positions as the overload
        // above.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBiFrom(cursor.getInt(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(Article entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(Article entity) {
        return null;
    }

    @Override
    public boolean hasKey(Article entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
