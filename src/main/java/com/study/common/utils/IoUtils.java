/*
 * Provides a null-safe close that swallows IOException, for finally blocks where a failed close
 * must not hide the real result. Runtime exceptions from close still propagate.
 */
package com.study.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具类
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * 关闭流，忽略 null 和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // 关闭失败无需处理
        }
    }
}
