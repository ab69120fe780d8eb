package com.study.vascular.ui.presenter;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.callback.EntryState;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads detection records that were saved locally but not to Parse. Goals: 106 a result, 107
 * the last result of a batch, 108 a day record. A record that reaches Parse is marked uploaded
 * locally and leaves the DETECT_RESULT/DAY_DETECT lists; the last day record ends the sync. A day
 * has one record on Parse: one already there under the same key is updated.
 */
public class DetectRecordPresenter extends BasePresenter<EntryState> {

    public void saveDetectResult(DetectResult result, boolean isLast) {
        int goal = isLast ? 107 : 106;
        if (checkSession(goal, isLast)) {
            return;
        }
        ParseObject object = new ParseObject("DETECT_RESULT");
        DetectDataManager.getInstance().putDetectResult(result, object);
        object.saveInBackground(e -> {
            if (e == null) {
                result.setUploadState(DetectResult.UPLOADED);
                DetectResultManager.getInstance().save(result);
                DetectDataManager.getInstance().removeDetectResult(result.getTime());
                notifySaveSuccess(goal);
            } else {
                handleSaveError(e, goal, isLast);
            }
        });
    }

    public void saveDayDetect(DayDetect dayDetect, boolean isLast) {
        int goal = 108;
        if (checkSession(goal, isLast)) {
            return;
        }
        DetectDataManager.getInstance().findDayDetect(dayDetect, (found, error) -> {
            if (error != null) {
                handleSaveError(error, goal, isLast);
            } else {
                saveDayDetect(dayDetect, found, goal, isLast);
            }
        });
    }

    private void saveDayDetect(DayDetect dayDetect, ParseObject object, int goal, boolean isLast) {
        DetectDataManager.getInstance().putDayDetect(dayDetect, object);
        object.saveInBackground(e -> {
            if (e == null) {
                dayDetect.setUploadState(DayDetect.UPLOADED);
                DayDetectManager.getInstance().save(dayDetect);
                DetectDataManager.getInstance().removeDayDetect(dayDetect.getKey());
                if (isLast) {
                    DetectDataManager.getInstance().setSyncing(false);
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.HAS_UPLOAD_LEGACY));
                }
                notifySaveSuccess(goal);
            } else {
                handleSaveError(e, goal, isLast);
            }
        });
    }

    /**
     * Without a usable Parse session nothing is sent; the view waits for the login once per
     * batch, on its last record.
     */
    private boolean checkSession(int goal, boolean isLast) {
        if (!ParseServerManager.getInstance().needsLogin()) {
            return false;
        }
        LogUtils.i(TAG, "checkUser needsLogin goal " + goal);
        if (isLast) {
            notifyStartUpload(goal);
        }
        return true;
    }

    private void handleSaveError(ParseException e, int goal, boolean isLast) {
        LogUtils.e(TAG, "parse 上传失败 goal " + goal + " code " + e.getCode());
        if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
            if (isLast) {
                notifyStartUpload(goal);
            }
        } else if (view != null) {
            view.onSaveFail(goal);
        }
    }

    private void notifySaveSuccess(int goal) {
        if (view != null) {
            view.onSaveSuccess(goal);
        }
    }

    private void notifyStartUpload(int goal) {
        if (view != null) {
            view.startUpload(goal);
        }
    }
}
