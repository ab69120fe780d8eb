/*
 * Lifecycle of a user session: loading reports through a cancellable RequestCallback and yields
 * UserSessionInfo, and the session can be checked, cleared or ended.
 */
package com.study.common.session;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;

public interface SessionController {

    void onSessionStart();

    void onSessionLoaded(UserSessionInfo data);

    void loadSession(RequestCallback callback);

    void onSessionEnd();

    void cancelRequest(RequestCallback callback);

    boolean isSessionValid();

    void clearSession ();

}
