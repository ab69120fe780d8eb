/*
 * Opens the app's encrypted database once per process and hands out one DaoSession for all reads
 * and writes. The single instance is built on the first getInstance call. Its constructor opens
 * the database through DbOpenHelper with a password derived from the file name. If that open
 * throws, it deletes the database file and opens it again. Callers then query through
 * getDaoSession, and deleteAllData clears nine entity tables through that same session.
 */
package com.study.vascular.persistence.data;

import android.content.Context;

import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.DaoMaster;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectOriginal;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DeviceInfo;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.HiUserInfo;
import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.utils.AppConfig;

import java.io.File;

public class DatabaseManager {
    private final static String TAG = "DatabaseManager";
    private DbOpenHelper openHelper;
    /**
     * Set once in initDatabase and never replaced, so every caller of getDaoSession shares the
     * same session.
     */
    private DaoSession daoSession;

    private DatabaseManager() {
        initDatabase();
    }

    private void initDatabase() {

        AppConfig.isDebug();
        String dbName = "vascular.db";
        /**数据库密码由数据库名称生成**/
        String password = dbName.replace(".", "301");
        Context context = Utils.getApp();
        openHelper = new DbOpenHelper(context, dbName);

        DaoMaster daoMaster;
        try {
            // Any exception from this open, whatever its cause, sends control to the catch, which
            // discards the existing file.
            daoMaster = new DaoMaster(openHelper.getEncryptedReadableDb(password));
        } catch (Exception e) {
            /**一旦发生异常，删除数据库**/
            LogUtils.w(TAG, "数据库初始化失败了，删除之后重新创建");
            // Resolves the file in the app's database directory under the same name that was
            // passed to DbOpenHelper.
            String dbPath = context.getDatabasePath(dbName).getAbsolutePath();
            File file = new File(dbPath);
            file.delete();
            // This retry is outside the try. If it also throws, the exception escapes the
            // constructor during Holder initialization, so getInstance fails with
            // ExceptionInInitializerError.
            daoMaster = new DaoMaster(openHelper.getEncryptedReadableDb(password));
        }

        daoSession = daoMaster.newSession();
    }

    /**
     * The JVM initializes this nested class only when getInstance first reads INSTANCE. The
     * database therefore opens lazily, and the class-initialization lock makes concurrent first
     * callers wait for one instance.
     */
    private static class Holder {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 删除所有表数据
     */
    public void deleteAllData() {
        // Each table is cleared by its own deleteAll call. If one call throws, the tables earlier
        // in this list are already empty and the later ones keep their rows.
        getDaoSession().deleteAll(DayDetect.class);
        getDaoSession().deleteAll(DetectResult.class);
        getDaoSession().deleteAll(UserInfoBean.class);
        getDaoSession().deleteAll(EcgBean.class);
        getDaoSession().deleteAll(DetectOriginal.class);
        getDaoSession().deleteAll(HiUserInfo.class);
        getDaoSession().deleteAll(DeviceInfo.class);
        getDaoSession().deleteAll(PpgBean.class);
        getDaoSession().deleteAll(MineMessage.class);
    }

    /**
     * 获取会话
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
