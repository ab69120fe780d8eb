/*
 * saveResult runs in a fixed order: the uploaded check, the session check, then the save. The
 * object field ties every later save from this instance to the record its first save created.
 * notifySaved is static so that RemoteSaver can report through it as well.
 */
package com.study.vascular.ui.presenter;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.callback.MainView;
import com.study.vascular.ui.contract.PairingPresenter;

/**
 * 测量结果保存到 Parse（DETECT_RESULT，goal 106），成功后本地记为已上传；别处已上传的结果不再保存，
 * 本页存过的结果再次保存（如勾选的症状）时更新同一条记录。
 * 没有 Parse 会话或会话失效时交给 view.onSessionInvalid，登录后由 view 重试。
 */
public class LocalSaver extends PairingPresenter {
    private static final int GOAL = 106;
    private ParseObject object;

    public void saveResult(DetectResult result) {
        // A result already marked uploaded is skipped only while no object exists. Once this
        // instance holds one, later calls go through and update that record.
        if (object == null && DetectResult.UPLOADED.equals(result.getUploadState())) {
            return;
        }
        if (ParseServerManager.getInstance().needsLogin()) {
            if (view != null) {
                view.onSessionInvalid(GOAL);
            }
            return;
        }
        // The object is created only after the session check passes, so a save refused for login
        // leaves it null.
        if (object == null) {
            object = new ParseObject("DETECT_RESULT");
        }
        DetectDataManager.getInstance().putDetectResult(result, object);
        // The object is kept even when this save fails, so a retry after login writes to the same
        // ParseObject.
        object.saveInBackground(e -> {
            if (e == null) {
                result.setUploadState(DetectResult.UPLOADED);
                DetectResultManager.getInstance().save(result);
            } else {
                LogUtils.e(TAG, "parse 上传失败 " + e.getCode());
            }
            notifySaved(view, e, GOAL);
        });
    }

    /**
     * Parse 保存的结果交给 view（RemoteSaver 同用）：成功、会话失效或其他失败
     */
    static void notifySaved(MainView view, ParseException e, int goal) {
        if (view == null) {
            return;
        }
        if (e == null) {
            view.onSaveSuccess(goal);
        } else if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
            view.onSessionInvalid(goal);
        } else {
            view.onSaveFailed(goal);
        }
    }
}
