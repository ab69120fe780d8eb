/*
 * Returns true for a null collection as well as an empty one.
 */
package com.study.vascular.utils;

import java.util.Collection;

/**
 * List集合的操作的工具
 *
 */
public class ListUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
