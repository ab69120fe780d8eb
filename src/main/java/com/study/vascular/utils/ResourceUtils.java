/*
 * Resolves string resources through the application context from Utils.getApp.
 */
package com.study.vascular.utils;

import com.study.common.utils.Utils;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
