/*
 * Singleton wrapping the DayDetect DAO, with reads and writes scoped by account id. Most reads
 * take the account from ConsentManager at call time; a few take it as an argument. Async methods
 * open a new greenDAO async session per call, attach an AsyncResultListener and queue one
 * operation, so results arrive on the callback rather than as return values. Synchronous methods
 * run on the caller's thread. The DAO and session are looked up from DatabaseManager on every call
 * rather than cached.
 */
package com.study.vascular.persistence.manager;

import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DayDetectDao;
import com.study.vascular.persistence.callback.AsyncResultListener;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DayDetectManager {
    private static final String TAG = "DayDetectManager";

    public static DayDetectManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final DayDetectManager INSTANCE = new DayDetectManager();
    }

    /**
     * Writes the whole list in one transaction on a new async session; the callback receives the
     * outcome. When memory is short, nothing is written, a toast is shown and the callback is
     * never called.
     */
    public void saveListAsync(List<DayDetect> dayDetectList, ResultCallback callback) {
        LogUtils.i(TAG, "asyncSaveList ");
        if (MemoryUtils.isMemoryEnough()) {
            AsyncSession session = startSession();
            session.setListener(new AsyncResultListener(callback));
            session.insertOrReplaceInTx(DayDetect.class, dayDetectList);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }

    /**
     * Removes every DayDetect row for every account, synchronously.
     */
    public void deleteAll() {
        getDao().deleteAll();
    }

    public void deleteByAccountId(String accountId) {
        LogUtils.i(TAG, "deleteByAccountId ");
        // The empty check only logs. Execution continues and the delete below still runs with the
        // given value.
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.e(TAG, "deleteByAccountId accountId isEmpty ");
        }
        // The rows are deleted in SQL without detaching them from the DAO's identity scope, so
        // DayDetect objects already cached in the session are not evicted.
        getDao().queryBuilder().where(DayDetectDao.Properties.AccountId.eq(accountId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * asynchronous 异步获取历史数据
     */
    public void loadBetweenAsync(long startTime, long endTime, ResultCallback callback) {
        // Read once here, so the query is bound to whichever account is current when the method is
        // called.
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "asyncGetData startTime " + startTime + " endTime " + endTime);
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(callback));
        QueryBuilder<DayDetect> qb = getDao().queryBuilder();

        // Both bounds are inclusive, ordered by Time ascending. For example, start 1000 and end
        // 2000 match rows with Time 1000, 1500 and 2000, in that order.
        qb.where(DayDetectDao.Properties.AccountId.eq(accountId))
                .where(DayDetectDao.Properties.Time.ge(startTime))
                .where(DayDetectDao.Properties.Time.le(endTime))
                .orderAsc(DayDetectDao.Properties.Time);
        // The query runs on the async session's worker, and the callback's onSuccess receives the
        // resulting List.
        session.queryList(qb.build());
    }


    /**
     * Synchronous version of loadBetweenAsync with the same inclusive bounds and ordering. It runs
     * on the caller's thread and returns the list directly.
     */
    public List<DayDetect> getBetween(long startTime, long endTime) {
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "getData startTime " + startTime + " endTime " + endTime);

        QueryBuilder<DayDetect> qb = getDao().queryBuilder();

        qb.where(DayDetectDao.Properties.AccountId.eq(accountId))
                .where(DayDetectDao.Properties.Time.ge(startTime))
                .where(DayDetectDao.Properties.Time.le(endTime))
                .orderAsc(DayDetectDao.Properties.Time);

        return qb.list();
    }

    private String getCurrentAccountId() {
        return ConsentManager.getInstance().getAccountId();
    }

    public DayDetect queryByKey(String key) {
        LogUtils.i(TAG, "query ");
        QueryBuilder<DayDetect> qb = getDao().queryBuilder();
        // No ordering is applied, so when several rows share this key for the account, whichever
        // comes first in the result is returned. Returns null when none match.
        List<DayDetect> list = qb.where(DayDetectDao.Properties.AccountId.eq(getCurrentAccountId()))
                .where(DayDetectDao.Properties.Key.eq(key))
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public DayDetect queryByTime(long time, String accountId) {
        LogUtils.i(TAG, "queryDayDetect time " + time);
        // Unlike queryByKey, the account is passed in. An empty value is only logged and the query
        // still runs.
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.e(TAG, "queryDayDetect accountId isEmpty ");
        }
        QueryBuilder<DayDetect> qb = getDao().queryBuilder();
        List<DayDetect> list = qb.where(DayDetectDao.Properties.AccountId.eq(accountId))
                .where(DayDetectDao.Properties.Time.eq(time))
                .build().list();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * asynchronous 异步获取历史数据
     */
    public void queryLegacyAsync(ResultCallback<List<DayDetect>> callback) {
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "queryLegacy time ");
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(callback));
        QueryBuilder<DayDetect> qb = getDao().queryBuilder();

        // Selects rows for the current account whose UploadState equals the string "2"; no
        // ordering is applied.
        qb.where(DayDetectDao.Properties.AccountId.eq(accountId))

                .where(DayDetectDao.Properties.UploadState.eq("2"));
        session.queryList(qb.build());
    }


    public DayDetect queryLast(String accountId) {
        LogUtils.i(TAG, "queryLast ");

        if (TextUtils.isEmpty(accountId)) {
            LogUtils.e(TAG, "queryLast accountId isEmpty ");
        }
        QueryBuilder<DayDetect> qb = getDao().queryBuilder();
        // Sorting by Time descending with limit 1 yields the newest row. unique() returns null
        // when the account has no rows.
        return qb.where(DayDetectDao.Properties.AccountId.eq(accountId))
                .orderDesc(DayDetectDao.Properties.Time).limit(1).build().unique();
    }

    public DayDetect queryYesterdayLast(String accountId, long time) {
        LogUtils.i(TAG, "queryYesterdayLast time " + time);
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.e(TAG, "queryYesterdayLast accountId isEmpty ");
        }
        QueryBuilder<DayDetect> qb = getDao().queryBuilder();
        // Matches Time exactly. unique() returns null when nothing matches and throws a
        // DaoException if more than one row has this time.
        return qb.where(DayDetectDao.Properties.AccountId.eq(accountId))
                .where(DayDetectDao.Properties.Time.eq(time))
                .build().unique();
    }

    private DayDetectDao getDao() {
        return DatabaseManager.getInstance().getDaoSession().getDayDetectDao();
    }

    private AsyncSession startSession() {
        return DatabaseManager.getInstance().getDaoSession().startAsyncSession();
    }

    /**
     * No memory check here, unlike saveListAsync. The value k is the row id that insertOrReplace
     * returns.
     */
    public void save(DayDetect dayDetect) {
        long k = getDao().insertOrReplace(dayDetect);
        LogUtils.i(TAG, "insertOrReplace size " + k);
    }
}
