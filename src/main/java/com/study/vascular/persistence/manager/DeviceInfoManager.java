/*
 * Singleton giving synchronous access to DeviceInfo rows: insert-or-replace gated by a memory
 * check, delete, and a lookup of every row for the current study user. Each call resolves the DAO
 * from DatabaseManager's current session, and all work runs on the caller's thread.
 */
package com.study.vascular.persistence.manager;

import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.DeviceInfo;
import com.study.vascular.persistence.bean.DeviceInfoDao;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DeviceInfoManager {
    private static final String TAG = "DeviceInfoManager";

    /**
     * The holder class creates the singleton on first access to getInstance; class initialization
     * runs it once.
     */
    private static class Inner {
        private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    }

    public static DeviceInfoManager getInstance() {

        return Inner.INSTANCE;
    }

    private DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    private DeviceInfoDao getDao() {
        return getSession().getDeviceInfoDao();
    }

    public void save(DeviceInfo bean) {
        // The bean's string form is logged at debug level before the memory check, so it is logged
        // even when the save is skipped.
        LogUtils.d(TAG, " save bean " + bean);
        if (MemoryUtils.isMemoryEnough()) {
            getDao().insertOrReplace(bean);
        } else {
            // When memory is short, the bean is not stored and only a toast is shown; nothing is
            // reported to the caller.
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }

    public void delete(DeviceInfo bean) {
        getDao().delete(bean);
    }

    public List<DeviceInfo> getAll() {
        String userStudyId = ConsentManager.getInstance().getUserStudyId();
        // Returns null, not an empty list, when no study id is set, so callers must handle null.
        if (TextUtils.isEmpty(userStudyId)) {
            return null;
        }
        QueryBuilder<DeviceInfo> qb = getDao().queryBuilder();
        qb.where(DeviceInfoDao.Properties.UserStudyId.eq(userStudyId));
        return qb.build().list();
    }

}
