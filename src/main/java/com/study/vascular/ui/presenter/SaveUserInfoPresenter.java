/*
 * Saves a UserInfoBean to the Parse server as a USER_INFO_BEAN object, filled by
 * ConsentManager.fillObject. The view is told of success, failure or an expired session. An
 * expired session is reported when ParseServerManager says a login is needed before saving, and
 * also when the save fails with INVALID_SESSION_TOKEN.
 */
package com.study.vascular.ui.presenter;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.contract.HistoryPresenter;

public class SaveUserInfoPresenter extends HistoryPresenter {

    public void saveUserInfo(UserInfoBean userInfoBean) {
        ParseObject parseObject = new ParseObject("USER_INFO_BEAN");
        ConsentManager.getInstance().fillObject(userInfoBean, parseObject);

        if (ParseServerManager.getInstance().needsLogin()) {
            LogUtils.i(TAG, "saveUserInfo checkUser ");
            notifySessionExpired();
            return;
        }

        parseObject.saveInBackground(e -> onSaveResult(e));
    }

    private void onSaveResult(ParseException e) {
        if (e == null) {
            notifySaveSuccess();
            LogUtils.i(TAG, "insertUserToParse parse 上传成功：");
        } else {
            handleSaveError(e);
        }
    }

    private void handleSaveError(ParseException e) {
        LogUtils.e(TAG, "handleOther Error");
        // Only an invalid session token is told apart, and every other Parse error code shows the
        // generic failure.
        if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
            LogUtils.e(TAG, "parse 服务 session 失效");
            notifySessionExpired();
        } else {
            notifySaveFailure();
        }
    }

    private void notifySaveSuccess() {
        if (view != null) {
            view.showSaveSuccess();
        }
    }

    private void notifySaveFailure() {
        if (view != null) {
            view.showSaveFailure();
        }
    }

    private void notifySessionExpired() {
        if (view != null) {
            view.showSessionExpired();
        }
    }
}
