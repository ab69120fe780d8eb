/*
 * Feeds three days of 2024 to PeriodStatsPresenter.buildStatsDetect and checks the monthly points
 * and the summary. January's daily averages 6 and 8 give a point of 7, March's single day gives
 * 9.5, and February, having no days, gives no point. The summary takes max 10 and min 5 over all
 * the days, and its count 4 is 2 + 1 + 1. The three daily averages sum to 23.5 and 23.5 / 3 =
 * 7.83, which the check expects as exactly 7.8.
 */
package com.study.vascular.ui.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

/** The year tab: one chart point per month with the month's mean of daily averages, the last month included. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodStatsPresenterTest {

    @Test
    public void groupsDaysByMonth() {
        Utils.init(RuntimeEnvironment.getApplication());
        StatsDetect stats = new PeriodStatsPresenter().buildStatsDetect(Arrays.asList(
                day(Calendar.JANUARY, 5, 6f, 7f, 5f, 2),
                day(Calendar.JANUARY, 20, 8f, 9f, 7f, 1),
                day(Calendar.MARCH, 3, 9.5f, 10f, 9f, 1)));

        assertEquals(2, stats.getList().size());
        // The first point's time is the start of January, computed with the same DateUtils helper
        // from another January day.
        assertEquals(DateUtils.getMonthStartMillis(day(Calendar.JANUARY, 5, 0, 0, 0, 0).getTime()), stats.getList().get(0).getTime());
        assertEquals(7f, stats.getList().get(0).getVelocity(), 0f);
        assertEquals(9.5f, stats.getList().get(1).getVelocity(), 0f);
        assertEquals(10f, stats.getSpecial().getMax(), 0f);
        assertEquals(5f, stats.getSpecial().getMin(), 0f);
        assertEquals(7.8f, stats.getSpecial().getAvg(), 0f);
        assertEquals(4, stats.getSpecial().getNumber());
    }

    private static DayDetect day(int month, int date, float avg, float max, float min, int number) {
        Calendar calendar = Calendar.getInstance();
        // set does not clear the milliseconds, so they follow the current time; the month-start
        // check does not depend on them.
        calendar.set(2024, month, date, 10, 0, 0);
        DayDetect day = new DayDetect();
        day.setTime(calendar.getTimeInMillis());
        day.setAvg(avg);
        day.setMax(max);
        day.setMin(min);
        day.setNumber(number);
        return day;
    }
}
