package com.study.vascular.ui.presenter;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DayDetectDao;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectResultDao;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.contract.RecordPresenter;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.TaskExecutor;

import java.util.List;

public class DetectQueryPresenter extends RecordPresenter {

    /**
     * Fetches this account's detect results with Time in [startTime, endTime], both ends
     * inclusive, and stores them locally.
     */
    @Override
    public void queryDetects(int type, long startTime, long endTime, String accountId) {
        LogUtils.d(TAG, " queryDetects  goal " + type + " start " + startTime + " end " + endTime + " accountId " + accountId);
        ParseQuery.getQuery("DETECT_RESULT")
                .whereEqualTo(DetectResultDao.Properties.AccountId.name, accountId)
                .whereGreaterThanOrEqualTo(DetectResultDao.Properties.Time.name, startTime)
                .whereLessThanOrEqualTo(DetectResultDao.Properties.Time.name, endTime)
                .findInBackground((FindCallback<ParseObject>) (list, e) -> onDetectsResult(type, accountId, list, e));
    }

    private void onDetectsResult(int type, String accountId, List<ParseObject> list, ParseException e) {
        if (list != null) {
            LogUtils.i(TAG, " queryDetectResult  查询单次测量结果数据 查询成功 list.size() " + list.size());
            // An empty list is reported for every type, but stored results are reported only for
            // type 2.
            if (list.size() == 0) {
                //无数据
                notifyQueryResult(type, "parse 查询无数据", accountId);
            } else {
                //有数据
                TaskExecutor.instance.execute(() -> saveDetectsAndNext(type, list, accountId));
            }
        } else {
            // When list is null, e holds the cause; errors other than an expired session are
            // reported as "no data".
            if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                LogUtils.e(TAG, "parse " + Log.getStackTraceString(e) + e.getCode());
                notifySessionInvalid();
            } else {
                //其他
                LogUtils.e(TAG, "parse 查询无数据");
                notifyQueryResult(type, "parse 查询无数据", accountId);
            }

        }
    }

    private void saveDetectsAndNext(int type, List<ParseObject> list, String accountId) {
        saveDetects(type, list, accountId);
    }

    private void saveDetects(int type, List<ParseObject> list, String accountId) {
        for (ParseObject parseObject : list) {
            DetectResult result = DetectDataManager.getInstance().toDetectResult(parseObject);
            DetectResultManager.getInstance().save(result);
            // Sets the flag under the account id key to true; UserInfoDownloadPresenter sets the
            // same key to false.
            SpUtils.put(accountId, true);
        }
        if (type == 2) {
            notifyDetectQueried(type, accountId);
        }
    }

    /**
     * Fetches only the newest detect result of the account, by Time descending.
     */
    @Override
    public void queryLast(int type, String accountId) {
        LogUtils.d(TAG, " queryLast  goal " + type + " accountId " + accountId);
        ParseQuery.getQuery("DETECT_RESULT")
                .whereEqualTo(DetectResultDao.Properties.AccountId.name, accountId)
                .orderByDescending(DetectResultDao.Properties.Time.name)
                .setLimit(1)
                .getFirstInBackground((GetCallback<ParseObject>) (object, e) -> onLastDetectResult(accountId, type, object, e));
    }

    private void onLastDetectResult(String accountId, int type, ParseObject parseObject, ParseException e) {
        if (parseObject != null) {
            //有数据
            TaskExecutor.instance.execute(() -> saveLastDetect(parseObject, accountId, type));
        } else {
            if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                LogUtils.e(TAG, "parse " + Log.getStackTraceString(e) + e.getCode());
                notifySessionInvalid();
            } else {
                //无数据
                LogUtils.d(TAG, "parse 查询无数据 goal " + type + " accountId " + accountId);
                // Only type 101 gets a reply, and it is reported under code 103, not 101.
                if (type == 101) {
                    notifyQueryResult(103, "parse 查询无数据", accountId);
                }
            }
        }
    }

    private void saveLastDetect(ParseObject parseObject, String accountId, int type) {
        DetectResult result = DetectDataManager.getInstance().toDetectResult(parseObject);
        DetectResultManager.getInstance().save(result);
        SpUtils.put(accountId, true);
        if (type == 101) {
            LogUtils.d(TAG, "parse 最后一次测量 goal " + type + " result " + result);
            notifyDetectQueried(103, accountId);
        }
    }

    /**
     * Fetches daily summaries from the last local day up to now. With no local day, or a time of 0
     * or less, it starts at 0 and fetches all of them.
     */
    @Override
    public void queryDay(int type, String accountId) {
        DayDetect detect = DayDetectManager.getInstance().queryLast(accountId);
        long startTime = 0;
        // The start bound is inclusive, so the last local day is fetched again; saveDayDetects
        // decides whether it replaces the local copy.
        if (detect != null && detect.getTime() > 0) {
            startTime = detect.getTime();
        }
        LogUtils.d(TAG, " queryDay  goal " + type + " start " + startTime + " accountId " + accountId);
        ParseQuery.getQuery("DAY_DETECT")
                .whereEqualTo(DayDetectDao.Properties.AccountId.name, accountId)
                .whereGreaterThanOrEqualTo(DayDetectDao.Properties.Time.name, startTime)
                .whereLessThanOrEqualTo(DayDetectDao.Properties.Time.name, System.currentTimeMillis())
                .findInBackground((FindCallback<ParseObject>) (list, e) -> onDayResult(type, accountId, list, e));
    }

    private void onDayResult(int type, String accountId, List<ParseObject> list, ParseException e) {
        if (list != null) {
            if (list.size() == 0) {
                //无数据
                if (type == 101) {
                    // As with the last-result query, only type 101 gets a reply, here under code
                    // 104.
                    notifyQueryResult(104, "parse 查询无数据", accountId);
                }
            } else {
                //有数据
                TaskExecutor.instance.execute(() -> saveDayDetectsAndNext(type, accountId, list));
            }
        } else {
            if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                LogUtils.e(TAG, "parse " + Log.getStackTraceString(e) + e.getCode());
                notifySessionInvalid();
            } else {
                //其他
                LogUtils.d(TAG, "parse 查询无数据 goal " + type + " accountId " + accountId);
                if (type == 101) {
                    notifyQueryResult(104, "parse 查询无数据", accountId);
                }
            }
        }
    }

    private void saveDayDetectsAndNext(int type, String accountId, List<ParseObject> list) {
        saveDayDetects(type, accountId, list);
    }

    private void saveDayDetects(int type, String accountId, List<ParseObject> list) {
        for (ParseObject parseObject : list) {
            DayDetect dayDetect = DetectDataManager.getInstance().toDayDetect(parseObject);
            DayDetect detect = DayDetectManager.getInstance().queryByKey(dayDetect.getKey());
            // A local record whose number is at least the fetched one is kept. This stops a
            // fetched day from overwriting a larger local count, e.g. local 5 and fetched 3 keeps
            // 5.
            if (detect != null && detect.getNumber() >= dayDetect.getNumber()) {

            } else {
                DayDetectManager.getInstance().save(dayDetect);
            }
        }
        if (type == 101) {
            notifyDetectQueried(104, accountId);
        }
    }

    private void notifyDetectQueried(int type, String info) {
        if (view != null) {
            view.onQueried(type, info);
        }
    }

    private void notifyQueryResult(int code, String message, String info) {
        if (view != null) {
            view.onQueryResult(code, message, info);
        }
    }

    private void notifySessionInvalid() {
        if (view != null) {
            view.onSessionInvalid();
        }
    }
}
