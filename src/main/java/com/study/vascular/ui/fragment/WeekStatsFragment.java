/*
 * Weekly statistics page built on StatsFragment. It keeps a current timestamp and moves it one
 * week at a time. Before handing loading to the base class, it turns that timestamp into week
 * start and end bounds, and the time label shows the timestamp's month and day. initData selects
 * period type 2 and attaches a DaytimeDataPresenter.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.presenter.DaytimeDataPresenter;
import com.study.vascular.utils.DateUtils;

public class WeekStatsFragment extends StatsFragment {

    public static WeekStatsFragment newInstance(UserInfoBean userInfoBean) {
        WeekStatsFragment fragment = new WeekStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserInfoBean", userInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setPeriodType(2);
        presenter = new DaytimeDataPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvTime.setText(DateUtils.formatMonthDay(currentTime));
    }

    @Override
    protected void moveToPreviousPeriod() {
        // one week in milliseconds
        currentTime -= 604800000L;
    }

    @Override
    protected void moveToNextPeriod() {
        // Adds 7 × 24 × 3600 × 1000 ms, a fixed span of elapsed time, mirroring the subtraction
        // above.
        currentTime += 604800000L;
    }

    @Override
    public void loadData() {
        // The bounds come back as a two-element array with the start at index 0 and the end at
        // index 1. They are stored before super.loadData so that the base load runs on the new
        // week.
        long[] longs = DateUtils.getWeekBounds(currentTime);
        startTime = longs[0];
        endTime = longs[1];
        LogUtils.i(TAG, " loadData mCurrentTime " + currentTime + " mStartTime " + startTime + " mEndTime " + endTime);
        super.loadData();
    }

    @Override
    public void updateTimeText(long mCurrentTime) {
        mTvTime.setText(DateUtils.formatMonthDay(mCurrentTime));

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week_stats;
    }
}
