/*
 * Keeps one process-wide flag; volatile, so a write on one thread is seen by reads on other
 * threads.
 */
package com.study.common.utils;

/**
 * 应用是否处于活动状态，退出应用时置为 false
 */
public final class AppStatusUtils {
    private static volatile boolean sActive;

    private AppStatusUtils() {
    }

    public static void setActive(boolean active) {
        sActive = active;
    }
}
