/*
 * Converts detection records between local beans and Parse objects, finds the per-day record on
 * the Parse server, and loads local records by time or key on a background executor. It also edits
 * the shared-preference strings that list entries. The to... and put... methods mirror each other,
 * using the DAO property names as Parse field names, so a record written with put... reads back
 * field for field with to.... The single instance from getInstance also carries a user id and a
 * syncing flag that callers set and read.
 */
package com.study.vascular.manager;

import android.text.TextUtils;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DayDetectDao;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectResultDao;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class DetectDataManager {

    private final static String TAG = "DetectDataManager";

    /**
     * Plain field with no synchronization. Callers set and read it; no method here uses it.
     */
    private String userId;

    /**
     * Callers use this flag to mark a sync in progress; nothing in this class sets or checks it.
     */
    private boolean syncing = false;

    private DetectDataManager() {
    }

    private static final class Holder {
        private static final DetectDataManager instance = new DetectDataManager();
    }

    public static DetectDataManager getInstance() {
        return Holder.instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Builds a local bean from a server row, and every row read this way gets upload state "1".
     * Velocity is read as a double and narrowed to float, so 3.14159265 becomes about 3.1415927.
     */
    public DetectResult toDetectResult(ParseObject object) {
        DetectResult detectResult = new DetectResult();
        detectResult.setTime(object.getLong(DetectResultDao.Properties.Time.name));
        detectResult.setAccountId(object.getString(DetectResultDao.Properties.AccountId.name));
        detectResult.setVelocity(Double.valueOf(object.getDouble(DetectResultDao.Properties.Velocity.name)).floatValue());
        detectResult.setType(object.getInt(DetectResultDao.Properties.Type.name));
        detectResult.setAdvise(object.getInt(DetectResultDao.Properties.Advise.name));
        detectResult.setPulse(object.getInt(DetectResultDao.Properties.Pulse.name));
        detectResult.setUserInfo(object.getString(DetectResultDao.Properties.UserInfo.name));
        detectResult.setSymptomsReporteds(object.getString(DetectResultDao.Properties.SymptomsReporteds.name));
        detectResult.setUploadState("1");
        return detectResult;
    }

    /**
     * Same mapping for daily summaries. Max, min and avg are narrowed from double to float, and
     * upload state is set to "1".
     */
    public DayDetect toDayDetect(ParseObject object) {
        DayDetect dayDetect = new DayDetect();
        dayDetect.setKey(object.getString(DayDetectDao.Properties.Key.name));
        dayDetect.setTime(object.getLong(DayDetectDao.Properties.Time.name));
        dayDetect.setAccountId(object.getString(DayDetectDao.Properties.AccountId.name));
        dayDetect.setMax(Double.valueOf(object.getDouble(DayDetectDao.Properties.Max.name)).floatValue());
        dayDetect.setMin(Double.valueOf(object.getDouble(DayDetectDao.Properties.Min.name)).floatValue());
        dayDetect.setAvg(Double.valueOf(object.getDouble(DayDetectDao.Properties.Avg.name)).floatValue());
        dayDetect.setUserInfo(object.getString(DayDetectDao.Properties.UserInfo.name));
        dayDetect.setType(object.getInt(DayDetectDao.Properties.Type.name));
        dayDetect.setNumber(object.getInt(DayDetectDao.Properties.Number.name));
        dayDetect.setUploadState("1");
        return dayDetect;
    }

    /**
     * Writes the bean onto a given Parse object without saving it; the caller saves. Symptoms are
     * written only when they are non-empty and not the literal text "null", so on an existing
     * object such a value leaves the earlier server field untouched. healthCode comes from the
     * current account, not from the bean.
     */
    public void putDetectResult(DetectResult detectResult, ParseObject object) {
        object.put(DetectResultDao.Properties.Time.name, detectResult.getTime());
        object.put(DetectResultDao.Properties.AccountId.name, detectResult.getAccountId());
        object.put(DetectResultDao.Properties.Velocity.name, detectResult.getVelocity());
        object.put(DetectResultDao.Properties.Type.name, detectResult.getType());
        object.put(DetectResultDao.Properties.Advise.name, detectResult.getAdvise());
        object.put(DetectResultDao.Properties.Pulse.name, detectResult.getPulse());
        object.put(DetectResultDao.Properties.UserInfo.name, detectResult.getUserInfo());
        String symptomsReprteds = detectResult.getSymptomsReporteds();
        if (!TextUtils.isEmpty(symptomsReprteds) && !"null".equals(symptomsReprteds)) {
            object.put(DetectResultDao.Properties.SymptomsReporteds.name, symptomsReprteds);
        }
        object.put("healthCode", AccountManager.getInstance().getHealthCode());
    }

    /**
     * Daily counterpart of putDetectResult. It fills a new or found DAY_DETECT object, such as the
     * one handed out by findDayDetect, and adds the account's healthCode.
     */
    public void putDayDetect(DayDetect dayDetect, ParseObject object) {
        object.put(DayDetectDao.Properties.Key.name, dayDetect.getKey());
        object.put(DayDetectDao.Properties.Time.name, dayDetect.getTime());
        object.put(DayDetectDao.Properties.AccountId.name, dayDetect.getAccountId());
        object.put(DayDetectDao.Properties.Max.name, dayDetect.getMax());
        object.put(DayDetectDao.Properties.Min.name, dayDetect.getMin());
        object.put(DayDetectDao.Properties.Avg.name, dayDetect.getAvg());
        object.put(DayDetectDao.Properties.UserInfo.name, dayDetect.getUserInfo());
        object.put(DayDetectDao.Properties.Type.name, dayDetect.getType());
        object.put(DayDetectDao.Properties.Number.name, dayDetect.getNumber());
        object.put("healthCode", AccountManager.getInstance().getHealthCode());
    }

    /**
     * 一天一条记录：Parse 上同一 KEY 的 DAY_DETECT，没有时为新建的；查询出错（没有记录除外）时交出错误
     */
    public void findDayDetect(DayDetect dayDetect, GetCallback<ParseObject> callback) {
        // getFirstInBackground reports a missing match as an OBJECT_NOT_FOUND error. Turning that
        // into an empty, unsaved object with a null error lets the caller handle create and update
        // the same way, filling the fields before saving.
        ParseQuery.getQuery("DAY_DETECT").whereEqualTo(DayDetectDao.Properties.Key.name, dayDetect.getKey())
                .getFirstInBackground((found, e) -> {
                    if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                        callback.done(new ParseObject("DAY_DETECT"), null);
                    } else {
                        callback.done(found, e);
                    }
                });
    }

    /**
     * Returns at once. The lookup runs on TaskExecutor, and the callback fires on that executor
     * thread, not on the caller's.
     */
    public void queryDetectResults(final String[] times, final ResultCallback<List<DetectResult>> resultCallback) {
        TaskExecutor.instance.execute(() -> loadDetectResults(times, resultCallback));
    }

    private static void loadDetectResults(final String[] times, ResultCallback resultCallback) {
        List<DetectResult> detectResultList = new ArrayList<>(0);
        // Each entry is a time as decimal text, and empty entries are skipped. A non-numeric entry
        // throws NumberFormatException on the executor thread, and no callback is made. Times with
        // no local row are dropped, so ["100", "", "200"] with only 200 stored yields one result.
        for (String time : times) {
            if (!TextUtils.isEmpty(time)) {
                long timeLong = Long.parseLong(time);
                DetectResult detectResult = DetectResultManager.getInstance().queryByTime(timeLong);
                if (detectResult != null) {
                    detectResultList.add(detectResult);
                }
            }
        }
        // onSuccess is the only outcome reported, even for an empty list. With a null callback the
        // results are discarded.
        if (resultCallback != null) {
            resultCallback.onSuccess(detectResultList);
        }
    }

    public void queryDayDetects(final String[] keys, final ResultCallback<List<DayDetect>> resultCallback) {
        TaskExecutor.instance.execute(() -> loadDayDetects(keys, resultCallback));
    }

    /**
     * Same pattern as loadDetectResults, but each key goes to queryByKey as text without parsing.
     * Unmatched keys are dropped, and an empty list is still reported.
     */
    private static void loadDayDetects(final String[] keys, ResultCallback resultCallback) {
        List<DayDetect> dayDetectList = new ArrayList<>(0);
        for (String time : keys) {
            if (!TextUtils.isEmpty(time)) {
                DayDetect dayDetect = DayDetectManager.getInstance().queryByKey(time);
                if (dayDetect != null) {
                    dayDetectList.add(dayDetect);
                }
            }
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(dayDetectList);
        }
    }

    /**
     * The DETECT_RESULT preference holds times as consecutive "<time>_" pieces, and contains is
     * only a loose substring test. With "1700_1800_", removing 1800 gives "1700_". Removing 170
     * passes the test but replaces nothing, so the same string is stored again.
     */
    public void removeDetectResult(long time) {
        String detectResults = SpUtils.getString("DETECT_RESULT", "");
        if (TextUtils.isEmpty(detectResults)) {
            return;
        }
        if (detectResults.contains(String.valueOf(time)) == false) {
            return;
        }
        String newResults = detectResults.replace(time + "_", "");
        SpUtils.putString("DETECT_RESULT", newResults);
    }

    /**
     * Same scheme for DAY_DETECT, but each key is followed by two underscores, so removing a from
     * "a__b__" leaves "b__".
     */
    public void removeDayDetect(String key) {
        String dayDetects = SpUtils.getString("DAY_DETECT", "");
        if (TextUtils.isEmpty(dayDetects)) {
            return;
        }
        if (dayDetects.contains(String.valueOf(key)) == false) {
            return;
        }
        String newResults = dayDetects.replace(key + "__", "");
        SpUtils.putString("DAY_DETECT", newResults);
    }
}
