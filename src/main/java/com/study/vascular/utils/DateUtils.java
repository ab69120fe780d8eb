/*
 * Computes local-time period bounds with Calendar: every start is derived from the day start of
 * the given instant, and every end is the next period's start minus one millisecond. A start and
 * end pair therefore covers its period inclusively. Text formatting delegates to TimeUtils with
 * fixed patterns.
 */
package com.study.vascular.utils;

import com.study.common.utils.TimeUtils;

import java.util.Calendar;

/**
 * 日期工具类：统计周期的起止时间（本地时区，结束时间为该周期最后一毫秒）及日期文字
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 当天 00:00:00.000
     */
    public static long getDayStartMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 所在周（周一至周日）的开始与结束时间
     */
    public static long[] getWeekBounds(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis(time));
        // Calendar numbers Sunday 1 through Saturday 7, so Monday (2) gives 0, Saturday (7) gives
        // 5 and Sunday (1) gives 6.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, -daysFromMonday);
        long start = calendar.getTimeInMillis();
        // Adding days through Calendar, not a fixed 7 × 86400000 ms, keeps the bound on local
        // midnight across daylight-saving shifts.
        calendar.add(Calendar.DATE, 7);
        return new long[]{start, calendar.getTimeInMillis() - 1};
    }

    public static long getMonthStartMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis(time));
        // Starting from the day start keeps the time at midnight when the day is set to 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getMonthEndMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStartMillis(time));
        // Adding one month from the 1st handles months of any length; minus 1 gives 23:59:59.999
        // on the last day.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getYearStartMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStartMillis(time));
        // The day is already 1, so moving to January cannot spill into another month.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        return calendar.getTimeInMillis();
    }

    public static long getYearEndMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getYearStartMillis(time));
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * 如 "09:05"
     */
    public static String formatClock(long time) {
        return TimeUtils.format(time, "HH:mm");
    }

    /**
     * 如 "03月08日"
     */
    public static String formatMonthDay(long time) {
        return TimeUtils.format(time, "MM月dd日");
    }

    /**
     * 如 "2020年03月"
     */
    public static String formatMonthChinese(long time) {
        return TimeUtils.format(time, "yyyy年MM月");
    }
}
