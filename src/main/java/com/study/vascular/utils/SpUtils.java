/*
 * Wraps one private SharedPreferences file kept in a static field, and init must run before any
 * other call. Writes use apply, which returns before the disk write; reload clears everything with
 * commit, which writes synchronously. put picks the typed setter by the value's runtime class.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具，使用前需在 Application 中 init
 */
public class SpUtils {

    /**
     * Set by init; calling init again with another name moves every later call to that file.
     */
    private static SharedPreferences sPrefs;

    private SpUtils() {
    }

    public static void init(Context context, String name) {
        sPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return sPrefs;
    }

    /**
     * 清空全部数据
     */
    public static void reload() {
        sPrefs.edit().clear().commit();
    }

    /**
     * 按值的类型保存
     */
    public static void put(String key, Object value) {
        // put("n", 5L) stores a long, while a Double such as 2.5 falls through to the string "2.5"
        // and must be read back with getString. Null goes to putString(key, null), which
        // SharedPreferences treats as removing the key.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }
}
