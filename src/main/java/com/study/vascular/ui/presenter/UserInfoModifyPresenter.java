package com.study.vascular.ui.presenter;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.ui.callback.SimpleView;
import com.study.vascular.ui.contract.UserInfoPresenter;

/**
 * Modifies the account's user info on the server: finds the newest matching record and updates it,
 * or creates one when none exists.
 */
public class UserInfoModifyPresenter extends UserInfoPresenter implements SimpleView {

    private UserInfoBean user;

    @Override
    public void loadUserInfo(UserInfoBean userInfoBean) {
        LogUtils.i(TAG, "modifyUser");
        // Kept so onComplete can use it; onComplete dereferences user, so loadUserInfo must run
        // first.
        this.user = userInfoBean;
        ConsentManager.getInstance().modifyUser(userInfoBean, this);
    }

    /**
     * Null parseObject means nothing matched on the server, so a fresh USER_INFO_BEAN object is
     * created and filled instead.
     */
    private void saveUser(UserInfoBean user, ParseObject parseObject) {
        ParseObject saveObject = parseObject;
        if (parseObject == null) {
            saveObject = new ParseObject("USER_INFO_BEAN");
        }
        ConsentManager.getInstance().fillObject(user, saveObject);
        // the hook receives the object about to be saved, the new one when none was found
        onUserSaved(saveObject);
        // Without a login the save is skipped and the view gets a session-invalid notice instead
        // of an error.
        if (!ParseServerManager.getInstance().needsLogin()) {
            LogUtils.i(TAG, "handlData saveInBackground ");
            saveObject.saveInBackground(e -> onSaveResult(e));
        } else {
            LogUtils.i(TAG, "handlData checkUser ");
            notifySessionInvalid();
        }
    }

    private void onSaveResult(ParseException e) {
        if (e == null) {
            notifySaveSuccess();
            LogUtils.i(TAG, "handlData parse 修改成功：");
        } else {
            // An expired session is reported separately from other failures so the view can react
            // to it on its own.
            if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                notifySessionInvalid();
            } else {
                notifySaveError(e);
            }
        }
    }

    private void notifySaveSuccess() {
        if (view != null) {
            view.onUploadSuccess();
        }
    }

    private void notifySaveError(ParseException e) {
        LogUtils.e(TAG, "修改失败 Code " + e.getCode() + " errMsg " + e.getMessage());
        if (view != null) {
            view.onUploadFailed();
        }
    }

    private void notifySessionInvalid() {
        LogUtils.e(TAG, "parse 服务 session 失效");
        if (view != null) {
            view.showError();
        }
    }

    @Override
    public void onComplete() {

        // Several effective records can match; only the most recently updated one is fetched and
        // modified.
        ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.AccountId.name, user.getAccountId())
                .whereEqualTo("healthCode", AccountManager.getInstance().getHealthCode())
                .whereEqualTo(UserInfoBeanDao.Properties.Effective.name, 1)
                .orderByDescending("updatedAt")
                .getFirstInBackground((GetCallback<ParseObject>) (object, e) -> onUserQueried(object, e));
    }

    private void onUserQueried(ParseObject parseObject, ParseException e) {
        if (parseObject != null) {
            //有数据则更新
            saveUser(user, parseObject);
        } else {
            // getFirstInBackground reports an empty result as OBJECT_NOT_FOUND, which here means
            // create rather than fail.
            if (ParseException.OBJECT_NOT_FOUND == e.getCode()) {
                saveUser(user, null);
            } else {
                if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                    notifySessionInvalid();
                } else {
                    notifySaveError(e);
                    LogUtils.e(TAG, "修改失败 Code " + e.getCode() + " errMsg " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * Hook for subclasses, called after the fields are filled and before the save starts; empty
     * here.
     */
    protected void onUserSaved(ParseObject parseObject) {

    }
}
