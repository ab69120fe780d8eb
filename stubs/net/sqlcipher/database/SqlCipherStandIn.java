package net.sqlcipher.database;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Stand-in for SQLCipher (the encrypted SQLite behind greenDAO's getEncryptedReadableDb), whose
 * native library does not load on the host JVM under Robolectric. The password is NOT applied:
 * the database is opened as plain SQLite.
 */
public final class SqlCipherStandIn {
    private SqlCipherStandIn() {
    }

    public static Database getReadableDb(DatabaseOpenHelper helper, String password) {
        return helper.getReadableDb();
    }
}
