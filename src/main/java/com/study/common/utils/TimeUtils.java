/*
 * Formats epoch milliseconds and parses date text with SimpleDateFormat, in the default time zone
 * or a named one.
 */
package com.study.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.study.common.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static String format(long milliseconds, String format) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(milliseconds));
    }

    public static String formatInZone(long milliseconds, String format, String zone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // TimeZone.getTimeZone falls back to GMT for an unrecognised zone ID instead of failing.
        dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
        return dateFormat.format(new Date(milliseconds));
    }

    public static long parseDate(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /**
     * Null, empty and unparseable text all return 0, the same value as the epoch itself, so
     * callers cannot tell them apart.
     */
    public static long parse(String date, String format) {
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getDefault());
            try {
                return dateFormat.parse(date).getTime();
            } catch (ParseException e) {
                LogUtils.e("TimeUtils", Log.getStackTraceString(e));
                return 0;
            }
        } else {
            return 0;
        }
    }
}
