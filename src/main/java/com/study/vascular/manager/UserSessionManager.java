/*
 * Checks the research platform session held by AccountManager and reports the outcome
 * synchronously, on the caller's thread, before getUserSession returns.
 */
package com.study.vascular.manager;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.study.vascular.network.AccountManager;

/**
 * 研究平台会话：会话有效时交给 onSuccess，没有或已过期时 onError
 */
public class UserSessionManager {

    public interface SessionCallback {
        void onSuccess(UserSessionInfo session);

        void onError();
    }

    private UserSessionManager() {
    }

    private static final class SingletonHolder {
        private static final UserSessionManager instance = new UserSessionManager();
    }

    public static UserSessionManager getInstance() {
        return SingletonHolder.instance;
    }

    public void getUserSession(SessionCallback callback) {
        UserSessionInfo session = AccountManager.getInstance().getUserSessionInfo();
        // Expiry is compared with wall-clock milliseconds; a session whose expiry equals the
        // current time already counts as expired.
        if (session != null && session.getExpireAt() > System.currentTimeMillis()) {
            callback.onSuccess(session);
        } else {
            callback.onError();
        }
    }
}
