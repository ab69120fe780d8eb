/*
 * Singleton over the DetectResult DAO, scoped mostly to the account id that ConsentManager reports
 * at call time. Async methods open a new greenDAO async session, attach an AsyncResultListener and
 * queue one query, so results reach the ResultCallback instead of being returned. The rest run
 * synchronously on the caller's thread. Writes and deletes do not check available memory, unlike
 * the other managers' save methods.
 */
package com.study.vascular.persistence.manager;

import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectResultDao;
import com.study.vascular.persistence.callback.AsyncResultListener;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.DateUtils;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DetectResultManager {
    private static final String TAG = "DetectResultManager";

    public static DetectResultManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private static class InstanceHolder {

        private static final DetectResultManager INSTANCE = new DetectResultManager();
    }

    /**
     * asynchronous 异步获取历史数据
     */
    public void loadBetweenAsync(long startTime, long endTime, ResultCallback<List<DetectResult>> callback) {
        // Captured when the call is made, so a later account change does not affect this queued
        // query.
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "asyncGetData startTime " + startTime + " endTime " + endTime);
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(callback));
        QueryBuilder<DetectResult> qb = getDao().queryBuilder();

        // Unlike getBetween, this orders by Type and then by Time, and bounds endTime with le
        // rather than lt. Changing one method does not change the other.
        qb.where(DetectResultDao.Properties.AccountId.eq(accountId))
                .where(DetectResultDao.Properties.Time.ge(startTime))
                .where(DetectResultDao.Properties.Time.le(endTime))
                .orderDesc(DetectResultDao.Properties.Type).orderDesc(DetectResultDao.Properties.Time);
        // onSuccess receives the matching List, sorted by Type descending and, within each Type,
        // by Time descending.
        session.queryList(qb.build());
    }


    /**
     * The end bound is exclusive here. With start 0 and end 100, a row at Time 100 is left out,
     * while one at 99 is included. Results are ascending by Time.
     */
    public List<DetectResult> getBetween(long startTime, long endTime) {
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "getDataBetween startTime " + startTime + " endTime " + endTime);

        QueryBuilder<DetectResult> qb = getDao().queryBuilder();

        qb.where(DetectResultDao.Properties.AccountId.eq(accountId))
                .where(DetectResultDao.Properties.Time.ge(startTime))
                .where(DetectResultDao.Properties.Time.lt(endTime))
                .orderAsc(DetectResultDao.Properties.Time);

        return qb.build().list();
    }

    public DetectResult queryByTime(long time) {
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "query time " + time);
        QueryBuilder<DetectResult> qb = getDao().queryBuilder();
        // unique() returns null when no row matches and throws a DaoException if two rows for the
        // account share this exact time.
        return qb.where(DetectResultDao.Properties.AccountId.eq(accountId))
                .where(DetectResultDao.Properties.Time.eq(time))
                .build().unique();
    }

    /**
     * asynchronous 异步获取历史数据
     */
    public void queryLegacyAsync(ResultCallback<List<DetectResult>> callback) {
        String accountId = getCurrentAccountId();
        LogUtils.i(TAG, "queryLegacy time ");
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(callback));
        QueryBuilder<DetectResult> qb = getDao().queryBuilder();

        // Selects rows whose UploadState equals the string "2" for the current account, unordered.
        qb.where(DetectResultDao.Properties.AccountId.eq(accountId))

                .where(DetectResultDao.Properties.UploadState.eq("2"));
        session.queryList(qb.build());
    }


    /**
     * The account is taken as an argument with no empty check. Newest by Time, or null when the
     * account has no rows.
     */
    public DetectResult queryLast(String accountId) {
        LogUtils.i(TAG, "queryLast  ");

        QueryBuilder<DetectResult> qb = getDao().queryBuilder();
        return qb.where(DetectResultDao.Properties.AccountId.eq(accountId))
                .orderDesc(DetectResultDao.Properties.Time).limit(1).build().unique();
    }


    private DetectResultDao getDao() {
        return getSession().getDetectResultDao();
    }

    private DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    private AsyncSession startSession() {
        return getSession().startAsyncSession();
    }

    private String getCurrentAccountId() {
        return ConsentManager.getInstance().getAccountId();
    }

    /**
     * Delivers a List holding at most the single newest row, and an empty list when the account
     * has none, rather than a bare entity or null.
     */
    public void loadLastAsync(ResultCallback<List<DetectResult>> callback) {
        String accountId = getCurrentAccountId();

        LogUtils.i(TAG, "asyncGetLastData  ");
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(callback));
        QueryBuilder<DetectResult> qb = getDao().queryBuilder();

        qb.where(DetectResultDao.Properties.AccountId.eq(accountId))
                .orderDesc(DetectResultDao.Properties.Time).limit(1);
        session.queryList(qb.build());
    }

    /**
     * Counts the current account's rows with Time from DateUtils.getDayStartMillis(now) up to now,
     * both inclusive. Rows stamped after now are not counted. The count is the size of the loaded
     * list.
     */
    public int countToday() {
        String accountId = getCurrentAccountId();
        long endTime = System.currentTimeMillis();
        long startTime = DateUtils.getDayStartMillis(endTime);
        LogUtils.i(TAG, "queryDetectTimes start " + startTime + " end " + endTime);
        QueryBuilder<DetectResult> qb = getDao().queryBuilder();
        List<DetectResult> list = qb.where(DetectResultDao.Properties.AccountId.eq(accountId))
                .where(DetectResultDao.Properties.Time.le(endTime))
                .where(DetectResultDao.Properties.Time.ge(startTime))
                .build().list();
        return list.size();
    }

    public void deleteByAccountId(String accountId) {
        LogUtils.i(TAG, "deleteByAccountId  ");
        QueryBuilder<DetectResult> qb = getDao().queryBuilder();
        // Deletes in SQL without detaching entities from the identity scope, so cached
        // DetectResult objects stay in the session.
        qb.where(DetectResultDao.Properties.AccountId.eq(accountId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * save
     */
    public void save(DetectResult detectResult) {
        // No memory check. The value k is the row id that insertOrReplace returns.
        long k = getDao().insertOrReplace(detectResult);
        LogUtils.i(TAG, "insertOrReplace size " + k);
    }

}
