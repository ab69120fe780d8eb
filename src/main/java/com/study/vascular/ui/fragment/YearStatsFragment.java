/*
 * Yearly statistics page built on StatsFragment. It attaches a PeriodStatsPresenter with period
 * type 4 and, before the base load, sets the start and end of the year that holds the current
 * timestamp. The navigation methods step that timestamp one year back or forward through the
 * shared calendar field. The time label shows the timestamp through formatMonthChinese.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.presenter.PeriodStatsPresenter;
import com.study.vascular.utils.DateUtils;

public class YearStatsFragment extends StatsFragment {

    public static YearStatsFragment newInstance(UserInfoBean userInfoBean) {
        YearStatsFragment fragment = new YearStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserInfoBean", userInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setPeriodType(4);
        presenter = new PeriodStatsPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvTime.setText(DateUtils.formatMonthChinese(currentTime));
    }

    @Override
    public void loadData() {
        // Both bounds come from the current timestamp and are set before super.loadData, so the
        // base load sees this year's range.
        startTime = DateUtils.getYearStartMillis(currentTime);
        endTime = DateUtils.getYearEndMillis(currentTime);
        LogUtils.i(TAG, " loadData mCurrentTime " + currentTime + " mStartTime " + startTime + " mEndTime " + endTime);
        super.loadData();
    }

    @Override
    protected void moveToPreviousPeriod() {
        shiftMonth(-1);
    }

    @Override
    protected void moveToNextPeriod() {
        shiftMonth(1);
    }

    // Moves the current time by the given number of years, clamping the day to the target month's length.
    private void shiftMonth(int delta) {
        calendar.setTimeInMillis(currentTime);
        // The original day is saved first, because the next set resets the date to the 1st.
        int day = calendar.get(Calendar.DATE);
        // Setting day 1 before asking for the month's length keeps an out-of-range day from
        // rolling into the next month. The hour, minute and second become zero here.
        calendar.set(calendar.get(Calendar.YEAR) + delta, calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: February 29 moved back one year lands in a 28-day February, so the day becomes
        // 28 instead of spilling over into March 1.
        if (day > lastDay) {
            day = lastDay;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The first log shows the old timestamp and the second the new one.
        LogUtils.i(TAG, " loadData mCurrentTime " + currentTime + " lastDay " + lastDay + " day " + day);
        currentTime = calendar.getTimeInMillis();
        LogUtils.i(TAG, " loadData mCurrentTime " + currentTime + " lastDay " + lastDay + " day " + day);
    }

    @Override
    public void updateTimeText(long mCurrentTime) {
        mTvTime.setText(DateUtils.formatMonthChinese(mCurrentTime));

    }

    @Override
    void refreshTimeText() {
        mTvTime.setText(DateUtils.formatMonthChinese(currentTime));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week_stats;
    }
}
