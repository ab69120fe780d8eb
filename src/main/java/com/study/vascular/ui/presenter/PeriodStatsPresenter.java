/*
 * Groups per-day detection summaries into calendar-month buckets and produces one DetectResult per
 * month plus overall max, min, average and measurement count. buildStatsDetect walks the days in
 * list order and opens a new bucket when a day falls after the current month's end. Each closed
 * bucket and the final one pass through addPeriodResult, which averages the bucket in
 * summarizePeriod and classifies that average with ResultTypeManager. The accumulator helpers come
 * from DaytimeDataPresenter.
 */
package com.study.vascular.ui.presenter;

import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ResultTypeManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月/按年统计的 Presenter
 */
public class PeriodStatsPresenter extends DaytimeDataPresenter {

    @Override
    protected StatsDetect buildStatsDetect(List<DayDetect> data) {
        float[] acc = new float[4];
        resetAccumulator(acc);
        List<DetectResult> results = new ArrayList<DetectResult>(0);// 按月/年统计的结果

        List<DayDetect> recentData = new ArrayList<DayDetect>(0);// 某月/年内的数据

        // The first day sets the starting month, so data must hold at least one entry; only a day
        // after end opens a new bucket, so a day earlier than begin joins the current bucket.
        long begin = DateUtils.getMonthStartMillis(data.get(0).getTime());//某月/年的开始时间
        long end = DateUtils.getMonthEndMillis(begin);//某月/年的结束时间
        int measureTimes = 0;
        LogUtils.i(TAG," begin " + begin + " end " + end + " size " + data.size());
        for (DayDetect day : data) {
            // For days on the 3rd and 20th of one month and the 2nd of the next, the third day
            // passes the first month's end, so the first two are summarized under that month's
            // start and a new bucket begins.
            if (day.getTime() > end) {
                //跳月/年 了
                if (!recentData.isEmpty()) {
                    //计算前一个月/年的数据
                    addPeriodResult(results, recentData, begin);
                    recentData.clear();
                }

                //调整begin end 为下个月/年的 开始及结束时间
                begin = DateUtils.getMonthStartMillis(day.getTime());//某月/年的开始时间
                end = DateUtils.getMonthEndMillis(begin);//某月/年的结束时间
                LogUtils.i(TAG," begin " + begin + " end " + end);
            }

            recentData.add(day);
            // When the last element is reached it is added first and then its bucket is closed, so
            // the final month is included in the results.
            if (data.indexOf(day) == data.size() - 1) {
                addPeriodResult(results, recentData, begin);
            }

            // The overall figures accumulate every day regardless of bucket, and measureTimes sums
            // each day's own count rather than the number of days.
            accumulateDetect(acc, day);
            measureTimes += day.getNumber();
        }

        LogUtils.i(TAG," results " + results);

        //平均速度
        DetectSpecial special = new DetectSpecial();
        special.setMax(acc[0]);
        special.setMin(acc[1]);
        special.setAvg(TextSpanUtils.truncateOneDecimal(acc[2] / acc[3]));
        special.setNumber(measureTimes);

        StatsDetect detect = new StatsDetect();
        detect.setList(results);
        detect.setSpecial(special);
        return detect;
    }

    /**
     * 1. 计算前一个月/年的数据
     * 2. 添加到总体数据中
     */
    private void addPeriodResult(List<DetectResult> results, List<DayDetect> recentData, long begin) {
        DayDetect dayDetect = summarizePeriod(recentData, begin);
        // Each monthly result carries the month start as its time together with the bucket's
        // average, type and account.
        DetectResult day = new DetectResult(begin, dayDetect.getAvg());
        day.setType(dayDetect.getType());
        day.setAccountId(dayDetect.getAccountId());
        results.add(day);
    }

    /**
     * 计算单个月/年内的数据均值等概要
     */
    private DayDetect summarizePeriod(List<DayDetect> recentData, long begin) {
        float[] acc = new float[4];
        resetAccumulator(acc);
        for (DayDetect dayDetect : recentData) {
            accumulateDetect(acc, dayDetect);
        }

        DayDetect day = new DayDetect();
        day.setTime(begin);
        day.setAccountId(ConsentManager.getInstance().getAccountId());
        // The month average is the accumulated total over the count for that bucket only,
        // truncated to one decimal before it is classified.
        day.setAvg(TextSpanUtils.truncateOneDecimal(acc[2] / acc[3]));
        day.setType(ResultTypeManager.getInstance().getResultType(day.getAvg()));
        return day;
    }
}
