/*
 * Returns a random version-4 UUID as its 36-character hyphenated string.
 */
package com.study.vascular.utils;

import java.util.UUID;

public class UuidUtils {

    private UuidUtils() {
    }

    /**
     * 随机 UUID 字符串
     */
    public static String randomId() {
        return UUID.randomUUID().toString();
    }
}
