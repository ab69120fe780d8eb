package com.study.vascular.persistence.data;

import android.content.Context;

import com.study.vascular.persistence.bean.DaoMaster;

import net.sqlcipher.database.SqlCipherStandIn;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database; the tables are created on first open by DaoMaster.OpenHelper.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * SQLCipher is replaced by SqlCipherStandIn (stubs/), which does not apply the password.
     */
    @Override
    public Database getEncryptedReadableDb(String password) {
        return SqlCipherStandIn.getReadableDb(this, password);
    }
}
