/*
 * Declares only a callback interface with a single method for the end of an update check.
 */
package com.study.vascular.utils;

/**
 * 版本更新检查
 */
public class UpdateChecker {

    /**
     * 检查结束（无论有无新版本）时回调
     */
    public interface CheckCallback {
        void onCheckFinished();
    }
}
