package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.ui.contract.PageContract;

/**
 * Checks that the server's push token for this study id matches this device's token, and saves or
 * reports as needed.
 */
public class PushTokenPresenter extends BasePresenter<PageContract.PageView> {

    private String userStudyId;

    /**
     * Must run before pollToken; with no study id pollToken returns without a query. Read afresh
     * at each sign-in, so another account signed in later is checked under its own id.
     */
    public void loadStudyId() {
        userStudyId = ConsentManager.getInstance().getUserStudyId();
    }

    public void pollToken(String token, int type) {
        LogUtils.i(TAG, "polling query token queryToken flag " + type);
        if (TextUtils.isEmpty(userStudyId)) {
            LogUtils.i(TAG, "queryToken mUserStudyId isEmpty flag " + type);
            return;
        }
        ParseUser currentUser = ParseUser.getCurrentUser();
        // With no signed-in user the poll ends silently and the view is not told.
        if (currentUser == null) {
            return;
        }
        ParseQuery.getQuery("PUSH_TOKEN")
                .whereEqualTo("userStudyId", userStudyId)
                .getFirstInBackground((GetCallback<ParseObject>) (parseObject, e) -> onTokenQueried(token, type, parseObject, e));
    }

    private void onTokenQueried(String token, int type, ParseObject parseObject, ParseException e) {
        if (parseObject != null) {
            LogUtils.i(TAG, " queryToken 查询成功");
            compareToken(parseObject, token, type);
        } else {
            if (ParseException.OBJECT_NOT_FOUND == e.getCode()) {
                LogUtils.i(TAG, " queryToken 查询无数据");
                ParseObject pushToken = new ParseObject("PUSH_TOKEN");
                // The user is checked again because the sign-in may have ended while the query was
                // running.
                ParseUser currentUser2 = ParseUser.getCurrentUser();
                if (currentUser2 == null) {
                    LogUtils.i(TAG, " queryToken ParseUser.getCurrentUser() == null");
                    notifyInvalidSession();
                    return;
                }
                pushToken.put("userStudyId", userStudyId);
                saveToken(pushToken, token);
            } else {
                LogUtils.i(TAG, " queryToken handleOther");
                handleTokenError(e);
            }
        }
    }

    public void saveToken(ParseObject parseObject, String token) {
        LogUtils.i(TAG, "saveToken ");
        parseObject.put("pushToken", token);
        if (!ParseServerManager.getInstance().needsLogin()) {
            parseObject.saveInBackground((SaveCallback) e -> onTokenSaved(e));
        } else {
            LogUtils.i(TAG, "saveToken checkUser ");
            notifyInvalidSession();
        }
    }

    private void onTokenSaved(ParseException e) {
        if (e == null) {
            LogUtils.i(TAG, "saveToken onPolling");
            notifyPolling();
        } else {
            LogUtils.i(TAG, "saveToken handleOther");
            handleTokenError(e);
        }
    }

    /**
     * Only an expired session reaches the view; other errors are just logged.
     */
    private void handleTokenError(ParseException e) {
        if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
            LogUtils.e(TAG, "parse 服务 session 失效");
            notifyInvalidSession();
        } else {
            LogUtils.e(TAG, "code " + e.getCode() + " errMsg " + e.getMessage());
        }
    }

    private void compareToken(ParseObject parseObject, String token, int type) {
        String pushToken = parseObject.getString("pushToken");
        LogUtils.i(TAG, "onQuerySuccess pushToken " + pushToken + "\ntoken " + token);
        // An empty stored token is simply claimed by this device.
        if (TextUtils.isEmpty(pushToken) || pushToken == null) {
            saveToken(parseObject, token);
        } else {
            if (token.equals(pushToken)) {
                LogUtils.i(TAG, "onQuerySuccess onPolling ");
                notifyPolling();
            } else {
                // On a mismatch, type 2 overwrites the stored token with this one. Any other type
                // leaves it and sends the view to the logout state.
                if (type == 2) {
                    saveToken(parseObject, token);
                } else {
                    LogUtils.i(TAG, "onQuerySuccess onLoginOut ");
                    notifyLoginOut();
                }
            }
        }
    }

    public String getUserStudyId() {
        // The study id is read from ConsentManager only while the cached value is empty.
        if (TextUtils.isEmpty(userStudyId)) {
            userStudyId = ConsentManager.getInstance().getUserStudyId();
        }
        return userStudyId;
    }

    private void notifyInvalidSession() {
        if (view != null) {
            view.setPageIndex(108);
        }
    }

    private void notifyPolling() {
        if (view != null) {
            view.showContent();
        } else {
            LogUtils.i(TAG, "polling query mView == null ");
        }
    }

    private void notifyLoginOut() {
        if (view != null) {
            view.showEmpty();
        }
    }
}
