/*
 * Reads the screen size class from the application's configuration: large and xlarge screens give
 * 1, smaller ones 0. Requires Utils.init to have run.
 */
package com.study.common.utils;

import android.content.res.Configuration;

/**
 * 设备类型：0 手机，1 平板
 */
public final class DeviceTypeUtils {

    private DeviceTypeUtils() {
    }

    public static int getDeviceType() {
        int size = Utils.getApp().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }
}
