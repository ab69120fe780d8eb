package com.huawei.hiresearch.common.utli.math;

import java.math.BigDecimal;

/**
 * Stands in for the research SDK's number helper.
 */
public class BigDecimalUtils {

    /**
     * Compares two decimal strings by value: negative, zero or positive.
     */
    public static int compare2(String str1, String str2) {
        return new BigDecimal(str1).compareTo(new BigDecimal(str2));
    }
}
