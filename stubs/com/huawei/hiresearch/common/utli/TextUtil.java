package com.huawei.hiresearch.common.utli;

/**
 * Stands in for the research SDK's text helper.
 */
public class TextUtil {

    /**
     * True for an integer or decimal number, such as "10", "-3" or "2.5".
     */
    public static boolean isDigits(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
