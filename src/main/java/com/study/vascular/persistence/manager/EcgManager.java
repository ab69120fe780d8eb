/*
 * Singleton over the EcgBean DAO that offers synchronous and async saves, async lookups, and a
 * lastTime value held in memory. Saves are gated by a memory check that shows a toast instead of
 * writing. Async methods open a new greenDAO async session per call and report through
 * AsyncResultListener, so a save skipped for low memory never reaches its callback.
 */
package com.study.vascular.persistence.manager;

import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.EcgBeanDao;
import com.study.vascular.persistence.callback.AsyncResultListener;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class EcgManager {
    /**
     * Held only in this singleton's memory and not persisted. It is 0 until setLastTime is called,
     * and access is not synchronized.
     */
    private long lastTime;

    /**
     * Private, so the holder class at the bottom is the only place an instance is created.
     */
    private EcgManager() {
    }

    public static EcgManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    private AsyncSession startSession() {
        return getSession().startAsyncSession();
    }

    private DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    private EcgBeanDao getDao() {
        return getSession().getEcgBeanDao();
    }

    /**
     * synchronized serializes concurrent saveAll calls on the singleton. The save and saveAsync
     * methods are not synchronized, so they can run alongside it.
     */
    public synchronized void saveAll(List<EcgBean> list) {
        if (MemoryUtils.isMemoryEnough()) {
            // The whole list is inserted or replaced in one transaction.
            getDao().insertOrReplaceInTx(list);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    public void save(EcgBean bean) {
        if (MemoryUtils.isMemoryEnough()) {
            getDao().insertOrReplace(bean);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    public void saveAsync(EcgBean bean, ResultCallback resultCallback) {
        if (MemoryUtils.isMemoryEnough()) {
            AsyncSession session = startSession();
            session.setListener(new AsyncResultListener(resultCallback));
            session.insertOrReplace(bean);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }

    public void queryUnuploadedAsync(int size, ResultCallback<List<EcgBean>> resultCallback) {
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(resultCallback));
        QueryBuilder<EcgBean> qb = getDao().queryBuilder();
        // Has no account filter and no ordering. At most size rows with Isupload false are
        // returned, and which ones is left to the database.
        qb.where(EcgBeanDao.Properties.Isupload.eq(false)).limit(size);
        session.queryList(qb.build());
    }

    public void queryByTimeAsync(long time, ResultCallback<EcgBean> resultCallback) {
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(resultCallback));

        // Read at call time, so the lookup is limited to the current account's row at this exact
        // time.
        String accountId = ConsentManager.getInstance().getAccountId();
        QueryBuilder<EcgBean> qb = getDao().queryBuilder();
        qb.where(EcgBeanDao.Properties.AccountId.eq(accountId)).where(EcgBeanDao.Properties.Time.eq(time));
        // Uses queryUnique instead of the queryList used by the other queries in these managers.
        session.queryUnique(qb.build());
    }

    private static final class InstanceHolder {
        private static final EcgManager INSTANCE = new EcgManager();
    }
}
