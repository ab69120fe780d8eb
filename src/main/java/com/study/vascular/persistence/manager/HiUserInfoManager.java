/*
 * Singleton giving synchronous access to HiUserInfo rows: insert-or-replace gated by a memory
 * check, delete, and a lookup of every row for the current study user. Save and delete ignore a
 * null bean, returning quietly. Each call resolves the DAO from DatabaseManager's current session,
 * and all work runs on the caller's thread.
 */
package com.study.vascular.persistence.manager;

import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.HiUserInfo;
import com.study.vascular.persistence.bean.HiUserInfoDao;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class HiUserInfoManager {
    private static final String TAG = "HiUserInfoManager";

    private static class InstanceHolder {
        private static final HiUserInfoManager INSTANCE = new HiUserInfoManager();
    }

    public static HiUserInfoManager getInstance() {

        return InstanceHolder.INSTANCE;
    }


    private DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    private HiUserInfoDao getDao() {
        return getSession().getHiUserInfoDao();
    }

    public void save(HiUserInfo bean) {
        // Logged before the null check, so a null bean is logged and then ignored.
        LogUtils.d(TAG, " save bean " + bean);
        if (bean == null) {
            return;
        }

        if (MemoryUtils.isMemoryEnough()) {
            getDao().insertOrReplace(bean);
        } else {
            // When memory is short, the non-null bean is not stored and only a toast is shown; the
            // caller is not told.
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }

    public void delete(HiUserInfo bean) {
        LogUtils.d(TAG, " deleteHiUserInfo bean " + bean);
        if (bean == null) {
            return;
        }
        // Runs only for a non-null bean and deletes the row matching its key.
        getDao().delete(bean);
    }

    public List<HiUserInfo> getAll() {
        String userStudyId = ConsentManager.getInstance().getUserStudyId();
        // An empty study id is logged and null is returned, not an empty list, so callers must
        // check for null.
        if (TextUtils.isEmpty(userStudyId)) {
            LogUtils.e(TAG, " quereyAll userStudyId == null ");
            return null;
        }
        QueryBuilder<HiUserInfo> qb = getDao().queryBuilder();
        qb.where(HiUserInfoDao.Properties.UserStudyId.eq(userStudyId));
        return qb.build().list();
    }
}
