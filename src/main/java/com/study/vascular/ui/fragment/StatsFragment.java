package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.ui.callback.TimeChangeListener;
import com.study.vascular.ui.contract.StatsDetectContract;
import com.study.vascular.ui.view.PulseVelocityView;
import com.study.vascular.utils.DateUtils;

import java.util.Calendar;

/**
 * Base of the statistics tabs: day (1), week (2), month (3) and year (4). Subclasses give the
 * period type, the range, the steps back and forth and the time text; after a step the host
 * TimeChangeListener hears the new time and the period's statistics are loaded again.
 */
public abstract class StatsFragment extends BaseFragment implements StatsDetectContract.StatsDetectView {

    TextView mTvDate;
    ImageView mIvRight;
    TextView mTvTime;
    TextView mTvSpeed;
    TextView mTvMax;
    TextView mTvAvg;
    TextView mTvMin;
    TextView mTvTitle;
    PulseVelocityView mPvv;
    TextView mTvDetectNumber;

    protected StatsDetectContract.StatsDetectPresenter presenter;
    protected long currentTime = DateUtils.getDayStartMillis(System.currentTimeMillis());
    protected long startTime;
    protected long endTime;
    protected final Calendar calendar = Calendar.getInstance();
    private int periodType;

    protected void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    protected abstract void moveToPreviousPeriod();

    protected abstract void moveToNextPeriod();

    public abstract void updateTimeText(long time);

    void refreshTimeText() {
        updateTimeText(currentTime);
    }

    @Override
    public void initView(View view) {
        mTvTitle.setText(getResources().getStringArray(R.array.stats_titles)[periodType - 1]);
        refreshTimeText();
    }

    /**
     * Subclasses set startTime and endTime before calling this.
     */
    @Override
    public void loadData() {
        presenter.loadStatsRange(startTime, endTime);
    }

    /**
     * The host hands over its time when the tab is shown. Without a view yet the time is only
     * kept; the load then runs once the view is created.
     */
    public void updateTime(long time) {
        currentTime = time;
        if (getView() != null) {
            refreshTimeText();
            loadData();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                moveToPreviousPeriod();
                break;
            case R.id.iv_right:
                moveToNextPeriod();
                break;
            case R.id.tv_center_date:
                // back to today
                currentTime = DateUtils.getDayStartMillis(System.currentTimeMillis());
                break;
        }
        refreshTimeText();
        if (mActivity instanceof TimeChangeListener) {
            ((TimeChangeListener) mActivity).onTimeChanged(currentTime, periodType);
        }
        loadData();
    }

    /**
     * The database calls back on its own thread; the views are updated on the main thread.
     */
    @Override
    public void showStats(StatsDetect statsDetect) {
        mActivity.runOnUiThread(() -> {
            if (getView() == null) {
                return;
            }
            DetectSpecial special = statsDetect.getSpecial();
            mTvMax.setText(getString(R.string.stats_max, String.valueOf(special.getMax())));
            mTvAvg.setText(getString(R.string.stats_avg, String.valueOf(special.getAvg())));
            mTvMin.setText(getString(R.string.stats_min, String.valueOf(special.getMin())));
            mTvDetectNumber.setText(getString(R.string.stats_detect_number, special.getNumber()));
            mPvv.setData(statsDetect.getList(), startTime, endTime);
        });
    }

    /**
     * The presenters call this when the period has no data.
     */
    @Override
    public void showLoading() {
        mActivity.runOnUiThread(() -> {
            if (getView() == null) {
                return;
            }
            String none = getString(R.string.stats_no_value);
            mTvMax.setText(getString(R.string.stats_max, none));
            mTvAvg.setText(getString(R.string.stats_avg, none));
            mTvMin.setText(getString(R.string.stats_min, none));
            mTvDetectNumber.setText(getString(R.string.stats_detect_number, 0));
            mPvv.setData(null, startTime, endTime);
        });
    }
}
