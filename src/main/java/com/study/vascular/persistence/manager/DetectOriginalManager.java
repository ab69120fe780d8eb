/*
 * Singleton giving synchronous access to DetectOriginal rows: insert-or-replace gated by a memory
 * check, delete, and a lookup of rows for the current study user whose IsUpload is 0. Every call
 * resolves the DAO through DatabaseManager's current session, and all work runs on the caller's
 * thread.
 */
package com.study.vascular.persistence.manager;

import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.DetectOriginal;
import com.study.vascular.persistence.bean.DetectOriginalDao;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DetectOriginalManager {
    private static final String TAG = "DetectOriginalManager";

    private static class InstanceHolder {
        private static final DetectOriginalManager INSTANCE = new DetectOriginalManager();
    }

    public static DetectOriginalManager getInstance() {

        return InstanceHolder.INSTANCE;
    }


    private DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    private DetectOriginalDao getDao() {
        return getSession().getDetectOriginalDao();
    }

    public void save(DetectOriginal bean) {
        LogUtils.i(TAG, " save bean ");
        // When memory is short, the bean is not stored and only a toast is shown. The caller gets
        // no return value or exception to detect this.
        if (MemoryUtils.isMemoryEnough()) {
            getDao().insertOrReplace(bean);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }

    public void delete(DetectOriginal bean) {
        getDao().delete(bean);
    }

    public List<DetectOriginal> getUnuploaded() {
        String userStudyId = ConsentManager.getInstance().getUserStudyId();
        // Returns null, not an empty list, when no study id is known, so callers must check for
        // null before iterating.
        if (TextUtils.isEmpty(userStudyId)) {
            return null;
        }
        QueryBuilder<DetectOriginal> qb = getDao().queryBuilder();
        // The two where clauses are joined with AND, selecting this user's rows whose IsUpload
        // equals 0, in no particular order.
        qb.where(DetectOriginalDao.Properties.UserStudyId.eq(userStudyId)).where(DetectOriginalDao.Properties.IsUpload.eq(0));
        return qb.build().list();
    }

}
