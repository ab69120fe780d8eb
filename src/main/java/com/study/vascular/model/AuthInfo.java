/*
 * Immutable pair of the account sign-in result (AuthHuaweiId) and the research platform session.
 * Both are set once in the constructor, and either may be null, since nothing here checks them.
 */
package com.study.vascular.model;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * 登录研究平台的结果：华为账号与研究平台会话
 */
public class AuthInfo {
    private final AuthHuaweiId authHuaweiId;
    private final UserSessionInfo hiResearchUserSessionInfo;

    public AuthInfo(AuthHuaweiId authHuaweiId, UserSessionInfo hiResearchUserSessionInfo) {
        this.authHuaweiId = authHuaweiId;
        this.hiResearchUserSessionInfo = hiResearchUserSessionInfo;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return authHuaweiId;
    }

    public UserSessionInfo getHiResearchUserSessionInfo() {
        return hiResearchUserSessionInfo;
    }
}
