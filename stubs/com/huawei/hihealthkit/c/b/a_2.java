package com.huawei.hihealthkit.c.b;

/**
 * Stand-in for the Health kit's data categories (no registry serves the kit; the names are the
 * obfuscated ones of the kit build the app was made with). By type number: 1-9999 point,
 * 10000-19999 set, 20000-29999 session, 30000-39999 sequence, anything else unknown.
 */
public final class a_2 {
    public enum a_3 {
        POINT, SET, SESSION, SEQUENCE, UNKNOWN
    }

    private a_2() {
    }

    public static a_3 a(int dataType) {
        return dataType < 1 || dataType >= 40000 ? a_3.UNKNOWN : a_3.values()[Math.min(dataType / 10000, 3)];
    }
}
