/*
 * Shows one user's statistics in four periods (day, week, month, year), chosen with tab views.
 * initData reads the user from the intent and sets a starting time. initView uses both to style
 * the tabs, build all four fragments and show the day fragment, so initData must run first. A tab
 * click checks only that tab and swaps fragments through showFragment, which also hands the shared
 * currentTime to the fragment being shown. onTimeChanged only stores a new time, which reaches
 * whichever fragment is shown next.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.callback.TimeChangeListener;
import com.study.vascular.ui.fragment.DayStatsFragment;
import com.study.vascular.ui.fragment.MonthStatsFragment;
import com.study.vascular.ui.fragment.StatsFragment;
import com.study.vascular.ui.fragment.WeekStatsFragment;
import com.study.vascular.ui.fragment.YearStatsFragment;
import com.study.vascular.ui.view.CustomTabView;
import com.study.common.utils.TimeUtils;
import com.study.vascular.utils.DateUtils;

import java.util.List;

public class StatisticsActivity extends BaseActivity implements TimeChangeListener {

    @BindView(R.id.ctv_day)
    CustomTabView mCtvDay;
    @BindView(R.id.ctv_week)
    CustomTabView mCtvWeek;
    @BindView(R.id.ctv_month)
    CustomTabView mCtvMonth;
    @BindView(R.id.ctv_year)
    CustomTabView mCtvYear;


    private DayStatsFragment dayFragment;
    private WeekStatsFragment weekFragment;
    private MonthStatsFragment monthFragment;
    private YearStatsFragment yearFragment;


    /**
     * Passed unchanged to each fragment factory. It stays null if the intent was null or lacked
     * the extra.
     */
    private UserInfoBean userInfo;
    /**
     * Shared by all tabs. It is set in initData, replaced by onTimeChanged, and read only in
     * showFragment.
     */
    private long currentTime;
    public static void start(Context context, UserInfoBean userInfo) {
        Intent starter = new Intent(context, StatisticsActivity.class);
        // The "UserInfoBean" key must match the one initData reads back.
        starter.putExtra("UserInfoBean", userInfo);
        context.startActivity(starter);
    }

    @Override
    public void initData(Intent intent) {
        if (intent != null) {
            userInfo = intent.getParcelableExtra("UserInfoBean");
        }
        // Starts as the value DateUtils returns for the current time, so the first shown fragment
        // gets that value.
        currentTime = DateUtils.getDayStartMillis(System.currentTimeMillis());
        LogUtils.i(TAG, " setLeftTime mCurrentTime " + currentTime + " Time " + TimeUtils.format(currentTime, "yyyy-MM-dd HH:mm:ss"));

    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.statistics_info);

        mCtvDay.setText(getString(R.string.statistics_day));
        mCtvDay.setTextBold(true);
        mCtvDay.setTextSize(16);
        mCtvDay.setBottomLineWidth(39);
        // Only the day tab starts checked, which matches the day fragment shown at the end of
        // initView.
        mCtvDay.setChecked(true);

        mCtvWeek.setText(getString(R.string.statistics_week));
        mCtvWeek.setTextBold(true);
        mCtvWeek.setTextSize(16);
        mCtvWeek.setBottomLineWidth(39);
        mCtvWeek.setChecked(false);

        mCtvMonth.setText(getString(R.string.statistics_month));
        mCtvMonth.setTextBold(true);
        mCtvMonth.setTextSize(16);
        mCtvMonth.setBottomLineWidth(39);
        mCtvMonth.setChecked(false);

        mCtvYear.setText(getString(R.string.statistics_year));
        mCtvYear.setTextBold(true);
        mCtvYear.setTextSize(16);
        mCtvYear.setBottomLineWidth(39);
        mCtvYear.setChecked(false);

        // All four fragments are created up front and reused. Each is added on its first show and
        // only hidden afterwards, so its state survives tab switches.
        dayFragment = DayStatsFragment.newInstance(userInfo);
        weekFragment = WeekStatsFragment.newInstance(userInfo);
        monthFragment = MonthStatsFragment.newInstance(userInfo);
        yearFragment = YearStatsFragment.newInstance(userInfo);
        showFragment(dayFragment);
    }

    private void showFragment(StatsFragment newFrag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hide every other fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Hides every fragment the manager holds except the target. This covers fragments added by
        // earlier calls even when a different one was visible.
        for (Fragment f : fragments) {
            if (f != newFrag) {
                ft.hide(f);
            }
        }
        // The first show adds the fragment with its class name as tag. Later shows just unhide it,
        // so it is never added twice.
        if (!newFrag.isAdded()) {
            ft.add(R.id.ll_stats_container,
                    newFrag,
                    newFrag.getClass().getName());
        } else {
            ft.show(newFrag);
        }
        // Called before commit. Because commit is applied asynchronously, a newly added fragment
        // already holds the time when its transaction runs.
        newFrag.updateTime(currentTime);
        ft.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @OnClick({R.id.ctv_day, R.id.ctv_week, R.id.ctv_month, R.id.ctv_year})
    public void onClickView(View v) {
        // Clears all four tabs first, so exactly one is checked after the switch.
        mCtvDay.setChecked(false);
        mCtvWeek.setChecked(false);
        mCtvMonth.setChecked(false);
        mCtvYear.setChecked(false);
        switch (v.getId()) {
            case R.id.ctv_day:
                mCtvDay.setChecked(true);
                showFragment(dayFragment);
                break;
            case R.id.ctv_week:
                mCtvWeek.setChecked(true);
                showFragment(weekFragment);
                break;
            case R.id.ctv_month:
                mCtvMonth.setChecked(true);
                showFragment(monthFragment);
                break;
            case R.id.ctv_year:
                mCtvYear.setChecked(true);
                showFragment(yearFragment);
                break;
        }
    }

    @Override
    public void onTimeChanged(long time, int mode) {
        LogUtils.i(TAG, " time " + time + " " + TimeUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
        this.currentTime = time;
    }
}
