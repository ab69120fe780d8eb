/*
 * Forwards session work to the one SessionController set by init. In login it chooses between
 * starting a login, loading the stored session first, and reporting failure to the callback from
 * setCallback.
 */
package com.study.vascular.manager;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.study.common.http.TokenStore;
import com.study.common.session.RequestCallback;
import com.study.common.session.SessionController;
import com.study.vascular.network.AccountManager;

public class SessionManager {

    /**
     * Static and set only by the first init call. Every other method needs init to have run, or it
     * throws NullPointerException.
     */
    private static SessionController sessionHandler;
    private RequestCallback callback;

    private static class Holder {
        private static final SessionManager instance = new SessionManager();
    }

    public static SessionManager getInstance() {
        return Holder.instance;
    }

    private SessionManager() {
    }

    /**
     * 初始化
     */
    public void init(SessionController handler) {
        if (sessionHandler == null) {
            sessionHandler = handler;
        }
    }

    /**
     * 绑定session
     */
    public SessionManager withSession(UserSessionInfo sessionInfo) {
        TokenStore.setToken(sessionInfo.getSessionToken());
        sessionHandler.onSessionLoaded(sessionInfo);
        return this;
    }

    /**
     * 登录
     */
    public void login() {
        // A valid session skips reloading. Otherwise the stored session from AccountManager is
        // bound and checked again, and a missing or expired one ends in onError(null).
        if (isSessionValid()) {
            sessionHandler.onSessionStart();
            return;
        }
        UserSessionInfo userSessionInfo = AccountManager.getInstance().getUserSessionInfo();
        if (userSessionInfo == null) {
            notifyLoginFailure();
            return;
        }
        withSession(userSessionInfo);
        if (isSessionValid()) {
            // session 有效，就走登录流程
            sessionHandler.onSessionStart();
        } else {
            notifyLoginFailure();
        }
    }

    private void notifyLoginFailure() {
        if (callback != null) {
            callback.onError(null);
        }
    }

    public void logout() {
        sessionHandler.onSessionEnd();
    }

    /**
     * session 是否有效
     */
    public boolean isSessionValid() {
        return sessionHandler.isSessionValid();
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
        // The callback serves two roles: it is the target of notifyLoginFailure here, and it is
        // registered with the controller to hear login results.
        sessionHandler.loadSession(callback);
    }

    /**
     * Only unregisters the callback from the controller; the field set by setCallback keeps its
     * value.
     */
    public void removeCallback(RequestCallback callback) {
        sessionHandler.cancelRequest(callback);
    }

    public void clear() {
        sessionHandler.clearSession();
    }
}
