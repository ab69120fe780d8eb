/*
 * notifyStatus only writes the given status to the warning log, prefixed with "account status: ".
 */
package com.study.common.auth;

import com.study.common.log.LogUtils;

/**
 * 账号状态通知，例如 token 失效时通知 "offline"
 */
public final class AuthManager {
    private static final String TAG = "AuthManager";

    private AuthManager() {
    }

    public static void notifyStatus(String status) {
        LogUtils.w(TAG, "account status: " + status);
    }
}
