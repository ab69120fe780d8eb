/*
 * Stores and looks up PPG rows through greenDAO's asynchronous session. Each save or query starts
 * its own AsyncSession, attaches an AsyncResultListener that wraps the caller's ResultCallback,
 * and then queues the operation, so results arrive through that listener rather than as return
 * values. A query matches the account id that ConsentManager reports at call time. The singleton
 * also holds lastTime in memory for callers to set and read.
 */
package com.study.vascular.persistence.manager;

import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.bean.PpgBeanDao;
import com.study.vascular.persistence.callback.AsyncResultListener;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * PPG row access, the twin of EcgManager, plus a lastTime value kept only in this singleton's
 * memory.
 */
public class PpgManager {
    /**
     * Not persisted; it reads 0 until set after each process start.
     */
    private long lastTime;

    /**
     * Private so that the holder's instance is the only one; the holder class is loaded on the
     * first getInstance call.
     */
    private PpgManager() {
    }

    public static PpgManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * A new session per call keeps the listener of one operation from replacing the listener of
     * another.
     */
    private AsyncSession startSession() {
        return getSession().startAsyncSession();
    }

    private DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    private PpgBeanDao getDao() {
        return getSession().getPpgBeanDao();
    }

    /**
     * On low memory the bean is not saved and resultCallback is never invoked.
     */
    public void saveAsync(PpgBean bean, ResultCallback resultCallback) {
        if (MemoryUtils.isMemoryEnough()) {
            AsyncSession session = startSession();
            // The listener is attached before the operation is queued, so the operation's
            // completion is reported to it.
            session.setListener(new AsyncResultListener(resultCallback));
            session.insertOrReplace(bean);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }

    /**
     * The row must match both the current account id and this exact time. No match yields a null
     * result, and more than one match makes the unique query fail.
     */
    public void queryByTimeAsync(long time, ResultCallback<PpgBean> resultCallback) {
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(resultCallback));

        String accountId = ConsentManager.getInstance().getAccountId();
        QueryBuilder<PpgBean> qb = getDao().queryBuilder();
        qb.where(PpgBeanDao.Properties.AccountId.eq(accountId)).where(PpgBeanDao.Properties.Time.eq(time));
        session.queryUnique(qb.build());
    }

    private static final class InstanceHolder {
        private static final PpgManager INSTANCE = new PpgManager();
    }
}
