/*
 * View callbacks only for authentication, with separate error hooks for login, code, password and
 * username, plus delivery of a session response and auth info; no presenter is declared.
 */
package com.study.vascular.ui.contract;

import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.study.vascular.base.BaseCallback;
import com.study.vascular.model.AuthInfo;

public class AuthContract {

    public interface AuthView extends BaseCallback {

        void showAuthError(String message);

        void showCodeError(String message);

        void showPasswordError(String message);

        void showSession(UserSessionResp response);

        void showUsernameError(String message);

        void showAuthInfo(AuthInfo info);
    }
}
