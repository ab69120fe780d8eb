/*
 * Statistics contract: the presenter loads stats for a range given by two long bounds, and the
 * view shows a loading state or a StatsDetect.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.persistence.bean.StatsDetect;

public interface StatsDetectContract {

    interface StatsDetectView extends BaseCallback {

        void showStats(StatsDetect statsDetect);

        void showLoading();
    }

    abstract class StatsDetectPresenter extends BasePresenter<StatsDetectView> {

        public abstract void loadStatsRange(long start, long end);
    }
}
