/*
 * Checks the usable space on the app files directory's partition against a 50 MB floor; exactly 50
 * MB counts as not enough.
 */
package com.study.vascular.utils;

import com.study.common.utils.Utils;

/**
 * 存储空间检查
 */
public class MemoryUtils {

    /**
     * 保存数据前至少保留的可用空间：50MB
     */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private MemoryUtils() {
    }

    /**
     * 应用数据目录所在分区的可用空间是否足够
     */
    public static boolean isMemoryEnough() {
        return Utils.getApp().getFilesDir().getUsableSpace() > MIN_FREE_BYTES;
    }
}
