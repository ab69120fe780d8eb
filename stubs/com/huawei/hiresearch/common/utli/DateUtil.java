package com.huawei.hiresearch.common.utli;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for the research SDK's date helper.
 */
public class DateUtil {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }
}
