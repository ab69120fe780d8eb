/*
 * Holds one Application in a static field; getApp returns null until init has run, and a later
 * init replaces it.
 */
package com.study.common.utils;

import android.app.Application;

/**
 * 保存 Application，供各工具类取得全局 Context；App.onCreate 中 init
 */
public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
