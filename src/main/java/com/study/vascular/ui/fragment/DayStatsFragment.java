/*
 * Shows the statistics for one calendar day on top of StatsFragment. loadData turns currentTime
 * into a range from that day's start to one millisecond before the next day, then lets the base
 * class ask the presenter. The back and forward steps only move currentTime by one DAY; the base
 * class's click handler then updates the text, notifies the host and reloads. showStats keeps the
 * day's measurements so a tap on the count can list them, and showLoading empties that list when
 * the day has no data.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.DayAllDataActivity;
import com.study.vascular.ui.presenter.DaytimeDataPresenter2;
import com.study.vascular.utils.DateUtils;

import java.util.ArrayList;

/**
 * Day view of the stats: each single measurement of the day, through DaytimeDataPresenter2. A tap
 * on the day's count lists those measurements (DayAllDataActivity).
 */
public class DayStatsFragment extends StatsFragment {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86 400 000.
     */
    private static final long DAY = 86400000L;
    private ArrayList<DetectResult> dayResults = new ArrayList<>();

    public static DayStatsFragment newInstance(UserInfoBean userInfoBean) {
        DayStatsFragment fragment = new DayStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserInfoBean", userInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Type 1 picks the first entry of stats_titles (periodType − 1) and is what the base class
        // reports to the TimeChangeListener.
        setPeriodType(1);
        // Must be set before loadData, because the base loadData calls presenter.loadStatsRange.
        presenter = new DaytimeDataPresenter2();
        attachPresenter(presenter);
    }

    @Override
    public void initListener(View view) {
        // Passes whatever dayResults holds at tap time, with the current date text as the title of
        // the list screen.
        mTvDetectNumber.setOnClickListener(v -> DayAllDataActivity.start(mActivity, dayResults, mTvTime.getText().toString()));
    }

    @Override
    public void showStats(StatsDetect statsDetect) {
        // Copied into a new ArrayList before the base class posts the view update, so the tap
        // handler works on this fragment's own list.
        dayResults = new ArrayList<>(statsDetect.getList());
        super.showStats(statsDetect);
    }

    @Override
    public void showLoading() {
        // Cleared so a tap on an empty day does not list the measurements of the day shown before.
        dayResults = new ArrayList<>();
        super.showLoading();
    }

    @Override
    public void loadData() {
        startTime = DateUtils.getDayStartMillis(currentTime);
        // The range ends inclusively one millisecond before the next day starts: a start at
        // midnight gives an end of start + 86 399 999 ms.
        endTime = startTime + DAY - 1;
        super.loadData();
    }

    @Override
    protected void moveToPreviousPeriod() {
        // loadData snaps the moved time back to its day start, so only the day matters here.
        currentTime -= DAY;
    }

    @Override
    protected void moveToNextPeriod() {
        currentTime += DAY;
    }

    @Override
    public void updateTimeText(long time) {
        mTvTime.setText(DateUtils.formatMonthDay(time));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week_stats;
    }
}
