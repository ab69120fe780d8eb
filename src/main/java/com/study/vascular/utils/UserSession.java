/*
 * Stores the login flag in SpUtils under the key isLogin; isLoggedIn reads false until setLoggedIn
 * has stored a value.
 */
package com.study.vascular.utils;

public class UserSession {

    /**
     * 是否已经登录
     */
    public static boolean isLoggedIn() {
        return SpUtils.getBoolean("isLogin", false);
    }

    /**
     * 设置登录状态
     *
     * @param isLoggedIn true已登录/false未登录
     */
    public static void setLoggedIn(boolean isLoggedIn) {
        SpUtils.putBoolean("isLogin", isLoggedIn);
    }
}
