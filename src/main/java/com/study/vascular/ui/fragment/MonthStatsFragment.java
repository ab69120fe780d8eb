/*
 * Month page of the stats screen, built on StatsFragment. It supplies period type 3, a
 * DaytimeDataPresenter, month boundaries for loading, and one-month steps for currentTime using
 * the inherited calendar. The step methods keep the day of month when the target month has it, and
 * otherwise clamp to that month's last day.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.presenter.DaytimeDataPresenter;
import com.study.vascular.utils.DateUtils;

import java.util.Calendar;

/**
 * Month view of the stats. It sets time type 3 and computes the month range around currentTime.
 */
public class MonthStatsFragment extends StatsFragment {

    /**
     * The user is stored under the key UserInfoBean in the fragment arguments.
     */
    public static MonthStatsFragment newInstance(UserInfoBean bean) {
        MonthStatsFragment fragment = new MonthStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserInfoBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setPeriodType(3);
        presenter = new DaytimeDataPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void loadData() {
        // Start and end are set before super.loadData() so the month range is in place when the
        // base load runs.
        startTime = DateUtils.getMonthStartMillis(currentTime);
        endTime = DateUtils.getMonthEndMillis(currentTime);
        LogUtils.i(TAG, " loadData mStartTime " + startTime + " mEndTime " + endTime);
        super.loadData();
    }

    @Override
    protected void moveToPreviousPeriod() {
        calendar.setTimeInMillis(currentTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        // January is month 0, so stepping back from it goes to December (11) of the previous year;
        // 15 January becomes 15 December.
        if (month > 0) {
            // Day 1 is set first so the lenient Calendar can't roll into the following month when
            // the original day is larger than the target month allows. clampDayOfMonth then
            // restores the day, and the time of day becomes 00:00:00.
            calendar.set(year, month - 1, 1, 0, 0, 0);
        } else {
            calendar.set(year - 1, 11, 1, 0, 0, 0);
        }
        clampDayOfMonth(date);
    }

    @Override
    protected void moveToNextPeriod() {
        calendar.setTimeInMillis(currentTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        // December (11) wraps to January (0) of the next year.
        if (month < 11) {
            calendar.set(year, month + 1, 1, 0, 0, 0);
        } else {
            calendar.set(year + 1, 0, 1, 0, 0, 0);
        }
        clampDayOfMonth(date);
    }

    /**
     * Stepping forward from 31 January gives a February maximum of 28 or 29, so the day becomes
     * that last day; 15 January simply becomes 15 February. Writing currentTime here is what makes
     * the step take effect.
     */
    private void clampDayOfMonth(int dayOfMonth) {
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayOfMonth > maxDays) {
            dayOfMonth = maxDays;
        }
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        currentTime = calendar.getTimeInMillis();
    }

    @Override
    public void updateTimeText(long day) {
        mTvTime.setText(DateUtils.formatMonthDay(day));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week_stats;
    }
}
