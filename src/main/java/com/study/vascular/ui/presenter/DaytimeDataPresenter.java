/*
 * Turns stored per-day detection records for a time range into chart points plus a summary.
 * loadStatsRange delegates to loadDaytimeData, which asks DayDetectManager for the records
 * asynchronously. In its callback it either reports no data, or builds a StatsDetect with
 * buildStatsDetect and passes it to view.showStats. The summary is gathered in a four-slot float
 * array that resetAccumulator seeds and accumulateDetect updates once per record.
 */
package com.study.vascular.ui.presenter;

import com.study.common.log.LogUtils;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.ui.contract.StatsDetectContract;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class DaytimeDataPresenter extends StatsDetectContract.StatsDetectPresenter {

    @Override
    public void loadStatsRange(long startTime, long endTime) {
        loadDaytimeData(startTime, endTime);
    }

    protected void loadDaytimeData(long startTime, long endTime) {
        if (view == null) {
            return;
        }
        DayDetectManager.getInstance().loadBetweenAsync(startTime, endTime, new ResultCallback<List<DayDetect>>() {
            @Override
            public void onSuccess(List<DayDetect> dayDataList) {
                // A null list is only logged and the view gets no call, unlike the empty-list and
                // error cases, which go through notifyNoData.
                if (dayDataList == null) {
                    LogUtils.i(TAG, "getDaytimeData data == null ");
                    return;
                }

                if (dayDataList.isEmpty()) {
                    LogUtils.i(TAG, "无测量数据");
                    notifyNoData();
                    return;
                }

                StatsDetect statsDetect = buildStatsDetect(dayDataList);
                // The view is read again when the callback runs, which can be later than the check
                // at the top, so it is checked a second time.
                if (view == null) {
                    LogUtils.i(TAG, "getDaytimeData mView == null ");
                    return;
                }
                view.showStats(statsDetect);
            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.i(TAG, "没有数据");
                notifyNoData();
            }
        });
    }

    /**
     * No data is signalled to the view by showLoading; there is no separate empty-state call.
     */
    protected void notifyNoData() {
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * Needs a non-empty list because it reads element 0, and loadDaytimeData returns before this
     * on an empty list. Example: two days with max 5 and 7, min 2 and 3, and averages 3.0 and 5.0
     * give max 7, min 2 and avg 8.0 / 2 = 4.0.
     */
    protected StatsDetect buildStatsDetect(List<DayDetect> dayDataList) {
        List<DetectResult> detectResults = new ArrayList<>(0);
        // [0] max, [1] min, [2] sum of averages, [3] count
        float[] accumulator = new float[4];
        resetAccumulator(accumulator);

        int total = 0;
        for (DayDetect dayData : dayDataList) {
            accumulateDetect(accumulator, dayData);
            DetectResult detectResult = new DetectResult(dayData.getTime(), dayData.getAvg());
            detectResult.setAccountId(dayData.getAccountId());
            detectResult.setUserInfo(dayData.getUserInfo());
            detectResult.setType(dayData.getType());

            detectResults.add(detectResult);
            // number is the count of measurements for that day, so the summary's number is the
            // total across all days, while accumulator[3] counts days.
            total += dayData.getNumber();
        }

        DetectSpecial special = new DetectSpecial();
        // The summary's time is the start of the day of the first record in list order, and first
        // is that record's average.
        special.setTime(DateUtils.getDayStartMillis(dayDataList.get(0).getTime()));
        float first = detectResults.get(0).getVelocity();
        special.setFirst(first);
        float max = accumulator[0];
        special.setMax(max);
        float min = accumulator[1];
        special.setMin(min);

        special.setAvg(TextSpanUtils.truncateOneDecimal(accumulator[2] / accumulator[3]));
        special.setNumber(total);

        StatsDetect statsDetect = new StatsDetect();
        statsDetect.setList(detectResults);
        statsDetect.setSpecial(special);
        return statsDetect;
    }

    protected void accumulateValue(float[] accumulator, float velocity) {
        accumulator[0] = Math.max(accumulator[0], velocity);
        accumulator[1] = Math.min(accumulator[1], velocity);
        accumulator[2] += velocity;
        accumulator[3] += 1.0f;
    }

    protected void accumulateDetect(float[] accumulator, DayDetect dayData) {
        accumulator[0] = Math.max(accumulator[0], dayData.getMax());
        accumulator[1] = Math.min(accumulator[1], dayData.getMin());
        accumulator[2] += dayData.getAvg();
        accumulator[3] += 1.0f;
    }

    protected void resetAccumulator(float[] accumulator) {
        // Sentinels at the int range limits, so any real first max and min replace them.
        accumulator[0] = -2147483648.0f;
        accumulator[1] = 2147483647.0f;
        accumulator[2] = 0.0f;
        accumulator[3] = 0.0f;
    }

}
