/*
 * Entry point for greenDAO schema version 1. createAllTables creates the eleven tables, and the
 * constructor registers the same eleven DAO classes, which fills daoConfigMap. Each newSession
 * call builds a DaoSession over the shared database and that config map. OpenHelper hooks table
 * creation into Android's database opening, so a newly made database file gets every table.
 */
package com.study.vascular.persistence.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Every DAO registered here needs a matching
 * config in DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used both by the master and by OpenHelper, so the helper and the sessions agree on one
     * schema version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, any table that already exists makes its CREATE fail; true skips
        // existing tables.
        ArticleDao.createTable(db, ifNotExists);
        DayDetectDao.createTable(db, ifNotExists);
        DetectOriginalDao.createTable(db, ifNotExists);
        DetectResultDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        EcgBeanDao.createTable(db, ifNotExists);
        HiUserInfoDao.createTable(db, ifNotExists);
        MineMessageDao.createTable(db, ifNotExists);
        PWVDataDao.createTable(db, ifNotExists);
        PpgBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap, which newSession passes on, so a DAO
        // left out here cannot be built by sessions.
        registerDaoClass(ArticleDao.class);
        registerDaoClass(DayDetectDao.class);
        registerDaoClass(DetectOriginalDao.class);
        registerDaoClass(DetectResultDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(EcgBeanDao.class);
        registerDaoClass(HiUserInfoDao.class);
        registerDaoClass(MineMessageDao.class);
        registerDaoClass(PWVDataDao.class);
        registerDaoClass(PpgBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope keeps loaded entities in a per-session identity scope, so
        // loading the same key twice in one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope; for example, IdentityScopeType.None turns off
     * that per-session caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The class is abstract because onUpgrade is left to subclasses; opening a file with an
         * older version number calls it.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
}
