/*
 * Logs a user into the Parse server with the current session's health code and token, then reports
 * the outcome to registered callbacks. getInstance initializes the Parse SDK once, on first use.
 * The expected order is onSessionLoaded to bind a session, loadSession to register callbacks, then
 * onSessionStart, which uses loggingIn to start at most one login at a time. The login blocks on
 * TaskExecutor, retries once after a fault, and ends through one of the notify methods, each of
 * which clears loggingIn.
 */
package com.study.vascular.manager;

import android.content.Context;
import android.util.Log;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.study.common.log.LogUtils;
import com.study.common.session.RequestCallback;
import com.study.common.session.SessionController;
import com.study.vascular.utils.TaskExecutor;
import com.study.common.utils.Utils;
import com.study.vascular.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import bolts.Task;

public class ParseServerManager implements SessionController {

    private static final String TAG = "ParseServerManager";

    /**
     * Set by onSessionLoaded and cleared by onSessionEnd or clearSession. linkUser needs it
     * non-null, because it reads the health code and token from it.
     */
    private UserSessionInfo session;
    /**
     * Copy-on-write, so callbacks can be added or removed during notification. clearSession swaps
     * in a new list instead of emptying this one.
     */
    private volatile List<RequestCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * True from onSessionStart until a notify method or clearSession resets it. While it is true,
     * further onSessionStart calls only log.
     */
    private volatile boolean loggingIn = false;
    /**
     * Becomes 1 after the first faulted login and returns to 0 only on success. Once the retry is
     * spent, later faults go straight to notifyLoginError until a login succeeds.
     */
    private int loginRetries = 0;

    private static class Holder {
        private static final ParseServerManager instance = new ParseServerManager(Utils.getApp());
    }

    private ParseServerManager(Context context) {
        String app = ServerConfig.getAppName();
        String key = ServerConfig.getClientKey();
        String server = ServerConfig.getServerUrl();
        LogUtils.i(TAG, "ParseServerManager appId " + app + " server " + server);
        Parse.initialize(new Parse.Configuration.Builder(context).applicationId(app).clientKey(key).server(server).build());
    }

    public static ParseServerManager getInstance() {
        return Holder.instance;
    }

    /**
     * 绑定session
     */
    @Override
    public void onSessionLoaded(UserSessionInfo sessionInfo) {
        this.session = sessionInfo;
    }

    private void linkUser() {
        Map result = new HashMap(0);
        // The auth data for logInWithInBackground: id carries the health code and bridgeSession
        // carries the session token.
        result.put("id", session.getHealthCode());
        result.put("bridgeSession", session.getSessionToken());
        LogUtils.i(TAG, "linkUser");
        // logIn blocks in waitForCompletion, so it runs on TaskExecutor instead of the caller's
        // thread.
        TaskExecutor.instance.execute(() -> logIn(result));
    }

    private void logIn(Map result) {
        Task<ParseUser> task = ParseUser.logInWithInBackground("hiresearch", result);
        try {
            task.waitForCompletion();
            if (task.isCancelled()) {
                LogUtils.i(TAG, "ParseUser登录取消");
                notifyLoginCancelled();
            } else if (task.isFaulted()) {
                Exception error = task.getError();
                LogUtils.e(TAG, "ParseUser登录失败，" + Log.getStackTraceString(error));
                // On the first fault, loggingIn is cleared so the nested onSessionStart passes its
                // guard and starts a second attempt. Callbacks hear nothing until that attempt
                // ends.
                if (loginRetries < 1) {
                    loginRetries = 1;
                    loggingIn = false;
                    onSessionStart();
                } else {
                    notifyLoginError(error);
                }
            } else {
                // New objects created after login get this ACL by default, which gives the
                // logged-in user read and write access.
                ParseACL defaultACL = new ParseACL();
                defaultACL.setReadAccess(ParseUser.getCurrentUser(), true);
                defaultACL.setWriteAccess(ParseUser.getCurrentUser(), true);
                ParseACL.setDefaultACL(defaultACL, true);
                String objectId = ParseUser.getCurrentUser().getObjectId();
                LogUtils.i(TAG, "onLoginSuccess objectId " + objectId);
                notifyLoginSuccess();
                loginRetries = 0;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            notifyLoginError(e);
        }
    }

    /**
     * 登录
     */
    @Override
    public void onSessionStart() {
        LogUtils.i(TAG, "login mUserSessionInfo " + session);
        if (loggingIn == false) {
            loggingIn = true;
            linkUser();
        } else {
            LogUtils.i(TAG, "正在登录鉴权parse");
        }
    }

    /**
     * 退出
     */
    @Override
    public void onSessionEnd() {
        LogUtils.i(TAG, "logOut ParseUser.getCurrentUser() " + ParseUser.getCurrentUser());
        // The bound session is cleared only when a Parse user exists; with no current user it is
        // kept.
        if (ParseUser.getCurrentUser() != null) {
            ParseUser.logOutInBackground();
            session = null;
        }
    }

    /**
     * True when there is no current Parse user, or when that user is not authenticated or not
     * linked to the auth type used by logIn.
     */
    public boolean needsLogin() {
        ParseUser parseUser = ParseUser.getCurrentUser();
        LogUtils.i(TAG, "checkUser parseUser " + parseUser);
        if (parseUser == null) {
            return true;
        }
        boolean authenticated = parseUser.isAuthenticated();
        boolean linked = parseUser.isLinked("hiresearch");
        LogUtils.i(TAG, "checkUser authenticated " + authenticated + " linked1 " + linked);
        return !(authenticated && linked);
    }

    /**
     * session 是否有效
     */
    @Override
    public boolean isSessionValid() {
        // expireAt is compared with System.currentTimeMillis, so an expiry equal to now already
        // counts as invalid.
        if (session == null || (session.getExpireAt() <= System.currentTimeMillis())) {
            if (session != null) {
                LogUtils.i(TAG, "session失效 mUserSessionInfo.getExpireAt() " + session.getExpireAt());
            } else {
                LogUtils.i(TAG, "session失效 mUserSessionInfo is null");
            }
            return false;
        }
        LogUtils.i(TAG, "session未失效");
        return true;
    }

    @Override
    public void loadSession(RequestCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void cancelRequest(RequestCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void clearSession() {
        // Registered callbacks are dropped along with the session. A login already running still
        // finishes, but its notify loop then walks the new list.
        loggingIn = false;
        session = null;
        callbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Callbacks stay registered after being notified. Each loop runs over a copy, since a callback
     * may remove itself (removeCallback) while it is notified.
     */
    private void notifyLoginSuccess() {
        LogUtils.i(TAG, "ParseUser登录成功 ParseUser.getCurrentUser() " + ParseUser.getCurrentUser());
        loggingIn = false;
        for (RequestCallback callback : new ArrayList<>(callbacks)) {
            if (callback != null) {
                callback.onSuccess();
            } else {
                LogUtils.e(TAG, "mapValue == null ");
            }
        }
    }

    private void notifyLoginError(Throwable throwable) {
        loggingIn = false;
        for (RequestCallback callback : new ArrayList<>(callbacks)) {
            if (callback != null) {
                callback.onError(throwable);
            }
        }
    }

    private void notifyLoginCancelled() {
        loggingIn = false;
        for (RequestCallback callback : new ArrayList<>(callbacks)) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

}
