package com.huawei.hihealthkit.c;

import java.util.Map;

/**
 * Stand-in for the Health kit's set record (no registry serves the kit; the name is the
 * obfuscated one of the kit build the app was made with): named values over the record's time.
 */
public class c_2 extends a_2 {
    private final Map map;

    public c_2(int type, Map map, long startTime, long endTime) {
        super(type, startTime, endTime);
        this.map = map;
    }

    public Map getMap() {
        return map;
    }
}
