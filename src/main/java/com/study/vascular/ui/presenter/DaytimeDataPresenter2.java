/*
 * Loads the single measurements recorded between two timestamps and turns them into one day's
 * statistics for the stats view. loadDaytimeData runs DetectResultManager's asynchronous query; a
 * null list, an empty list or an error all end in notifyNoData. Otherwise analysisDayData builds a
 * StatsDetect holding the raw list plus a DetectSpecial with the day start, first value, max, min,
 * average and count. The accumulator array is filled through resetAccumulator and accumulateValue
 * inherited from DaytimeDataPresenter.
 */
package com.study.vascular.ui.presenter;

import com.study.common.log.LogUtils;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.ui.contract.StatsDetectContract;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.TextSpanUtils;

import java.util.List;

public class DaytimeDataPresenter2 extends DaytimeDataPresenter {

    @Override
    protected void loadDaytimeData(long begin, long end) {
        LogUtils.i(TAG, "查询单次测量数据 start " + begin + " end " + end);
        DetectResultManager.getInstance().loadBetweenAsync(begin, end, new ResultCallback<List<DetectResult>>() {
            @Override
            public void onSuccess(List<DetectResult> data) {
                if (data == null) {
                    LogUtils.i(TAG, "getDaytimeData data == null ");
                    notifyNoData();
                } else {
                    if (data.isEmpty()) {
                        LogUtils.i(TAG, "无测量数据");
                        notifyNoData();
                    } else {
                        // The statistics are built before the view check, so a detached view only
                        // means the result is discarded.
                        StatsDetect detect = analysisDayData(data);
                        if (view == null) {
                            LogUtils.i(TAG, "getDaytimeData mView == null ");
                            return;
                        }
                        ((StatsDetectContract.StatsDetectView) view).showStats(detect);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "没有数据");
                notifyNoData();
            }
        });
    }

    /**
     * 解析单日测量数据
     */
    private StatsDetect analysisDayData(List<DetectResult> data) {
        LogUtils.d(TAG, "analysisDayData data " + data);
        // The slots are read back as max, min, and a total divided by a count for the average; for
        // example a total of 36 over a count of 3 gives an average of 12.0 after truncation to one
        // decimal.
        float[] acc = new float[4];
        resetAccumulator(acc);
        for (DetectResult day : data) {
            accumulateValue(acc, day.getVelocity());
        }

        DetectSpecial special = new DetectSpecial();
        // Both the day start and the first value come from index 0, so the query's ordering
        // decides which measurement counts as first; the list cannot be empty here because
        // onSuccess sends empty lists to notifyNoData.
        special.setTime(DateUtils.getDayStartMillis(data.get(0).getTime()));
        special.setFirst(data.get(0).getVelocity());
        special.setMax(acc[0]);
        special.setMin(acc[1]);
        special.setAvg(TextSpanUtils.truncateOneDecimal(acc[2] / acc[3]));
        special.setNumber(data.size());

        StatsDetect detect = new StatsDetect();
        detect.setList(data);
        detect.setSpecial(special);
        LogUtils.d(TAG, "analysisDayData detect " + detect);
        return detect;
    }
}
