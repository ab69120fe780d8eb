package com.study.vascular.ui.fragment;

import android.os.Bundle;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.presenter.DaytimeDataPresenter2;
import com.study.vascular.utils.DateUtils;

/**
 * Day view of the stats: each single measurement of the day, through DaytimeDataPresenter2.
 */
public class DayStatsFragment extends StatsFragment {

    private static final long DAY = 86400000L;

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
        setPeriodType(1);
        presenter = new DaytimeDataPresenter2();
        attachPresenter(presenter);
    }

    @Override
    public void loadData() {
        startTime = DateUtils.getDayStartMillis(currentTime);
        endTime = startTime + DAY - 1;
        super.loadData();
    }

    @Override
    protected void moveToPreviousPeriod() {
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
