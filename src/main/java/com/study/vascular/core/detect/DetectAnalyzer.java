/*
 * Turns a result type and an advice index into text from string arrays, and folds a single result
 * into that day's summary record.
 */
package com.study.vascular.core.detect;

import android.content.Context;

import com.study.vascular.R;
import com.study.vascular.manager.ResultTypeManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.utils.DateUtils;

/**
 * 检测结果的解读：建议、说明、报告文字，以及并入当日统计
 */
public class DetectAnalyzer {

    private DetectAnalyzer() {
    }

    private static final class SingletonHolder {
        private static final DetectAnalyzer instance = new DetectAnalyzer();
    }

    public static DetectAnalyzer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * @return 结果类型对应的建议（detect_advises 的下标），类型不在 1..3 时为 0
     */
    public int analyze(int type) {
        // Both type and advice pass through here, so any out-of-range value selects entry 0 of
        // each array.
        return type >= DetectResult.RESULT_SOFT && type <= DetectResult.RESULT_HARD ? type : 0;
    }

    public String getTypeTitle(Context context, int type) {
        return context.getResources().getStringArray(R.array.detect_type_titles)[analyze(type)];
    }

    public String getDescription(Context context, int advise, int type) {
        // The description and advice are joined with no separator, unlike buildReport, which puts
        // them on separate lines in the opposite order.
        return context.getResources().getStringArray(R.array.detect_descriptions)[analyze(type)]
                + context.getResources().getStringArray(R.array.detect_advises)[analyze(advise)];
    }

    /**
     * @return 第一行为建议，第二行为说明
     */
    public String buildReport(Context context, int advise, int type) {
        return context.getResources().getStringArray(R.array.detect_advises)[analyze(advise)] + "\n"
                + context.getResources().getStringArray(R.array.detect_descriptions)[analyze(type)];
    }

    /**
     * 把本次结果并入结果当天（同一账号）的统计：最高、最低、平均、次数，类型按平均值
     */
    public DayDetect buildDayDetect(DetectResult result) {
        long day = DateUtils.getDayStartMillis(result.getTime());
        // The summary is looked up by the start of the result's day and by its account, so each
        // account has its own daily record.
        DayDetect dayDetect = DayDetectManager.getInstance().queryByTime(day, result.getAccountId());
        if (dayDetect == null) {
            dayDetect = new DayDetect();
            dayDetect.setTime(day);
            dayDetect.setAccountId(result.getAccountId());
            // A new record gets its key built from the time and account just set.
            dayDetect.buildKey();
        }
        int number = dayDetect.getNumber();
        float velocity = result.getVelocity();
        dayDetect.setMax(Math.max(dayDetect.getMax(), velocity));
        dayDetect.setMin(Math.min(dayDetect.getMin(), velocity));
        // Running average over number+1 results; for example, an average of 8.0 over 2 results
        // plus 11.0 gives (16 + 11) / 3 = 9.0.
        dayDetect.setAvg((dayDetect.getAvg() * number + velocity) / (number + 1));
        dayDetect.setNumber(number + 1);
        dayDetect.setUserInfo(result.getUserInfo());
        // The day's type is graded from the new average, not from this result's own velocity.
        dayDetect.setType(ResultTypeManager.getInstance().getResultType(dayDetect.getAvg()));
        dayDetect.setUploadState(DayDetect.NOT_UPLOADED);
        // The record is only updated and returned here, not stored.
        return dayDetect;
    }
}
