/*
 * Seeds per-day summaries and single measurements for one account, opens StatisticsActivity under
 * Robolectric, and reads the labels and chart of whichever tab fragment is shown. Loads answer off
 * the main thread, so each check goes through awaitText, which runs the main looper until the
 * label matches or five seconds pass. setUp must run first: it initializes Utils and makes the
 * current user the account that every saved row carries. Tab and arrow clicks go through click,
 * which idles the looper both before and after the click.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.view.CustomTabView;
import com.study.vascular.ui.view.PulseVelocityView;
import com.study.vascular.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The statistics tabs show max, average, minimum, count and chart of the stored results and step between periods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsActivityTest {
    /**
     * Milliseconds in 24 hours, used to place rows on whole days.
     */
    private static final long DAY = 86400000L;
    /**
     * Built from the nanosecond clock, so each test instance has its own account id, set both on
     * the current user and on every saved row.
     */
    private final String account = "stats-" + System.nanoTime();
    private StatisticsActivity activity;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        UserInfoBean user = new UserInfoBean();
        user.setAccountId(account);
        ConsentManager.getInstance().setCurrentUser(user);
    }

    @Test
    public void tabsShowEachPeriodAndStepBackAndForth() {
        long today = DateUtils.getDayStartMillis(System.currentTimeMillis());
        long weekStart = DateUtils.getWeekBounds(today)[0];
        // Three summaries at 10:00 on the first three days of the week: counts 2+3+1 give the
        // week's 6, the highest max is 9 and the lowest min is 5, and 7.0 is the plain mean of the
        // averages 6, 7 and 8.
        saveDay(weekStart + 10 * 3600000L, 6f, 7f, 5f, 2);
        saveDay(weekStart + DAY + 10 * 3600000L, 7f, 8.5f, 6f, 3);
        saveDay(weekStart + 2 * DAY + 10 * 3600000L, 8f, 9f, 7.5f, 1);
        // Two measurements today, at 9:00 and 11:00, so the day tab shows max 7.5, min 6.5,
        // average (6.5+7.5)/2 = 7.0, a count of 2 and two chart points.
        saveResult(today + 9 * 3600000L, 6.5f);
        saveResult(today + 11 * 3600000L, 7.5f);

        activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // day tab: today's two measurements
        awaitText(R.id.tv_max_pwv, "最高 7.5");
        assertEquals("平均 7.0", text(R.id.tv_avg_pwv));
        assertEquals("最低 6.5", text(R.id.tv_min_pwv));
        assertEquals("共测量2次", text(R.id.tv_detect_number));
        assertEquals(2, chart().getPoints().size());

        click(R.id.ctv_week);
        awaitText(R.id.tv_max_pwv, "最高 9.0");
        assertEquals("平均 7.0", text(R.id.tv_avg_pwv));
        assertEquals("最低 5.0", text(R.id.tv_min_pwv));
        assertEquals("共测量6次", text(R.id.tv_detect_number));
        // One chart point for each of the three saved days.
        assertEquals(3, chart().getPoints().size());
        assertEquals(DateUtils.formatMonthDay(today), text(R.id.tv_center_time));

        // Stepping back a week reaches days with no rows, so the max label shows dashes and the
        // chart has no points.
        click(R.id.iv_left);
        awaitText(R.id.tv_max_pwv, "最高 --");
        assertEquals(DateUtils.formatMonthDay(today - 7 * DAY), text(R.id.tv_center_time));
        assertEquals(0, chart().getPoints().size());
        click(R.id.iv_right);
        awaitText(R.id.tv_max_pwv, "最高 9.0");

        // The year tab is expected to count the same six measurements and to label the centre with
        // the month.
        click(R.id.ctv_year);
        awaitText(R.id.tv_max_pwv, "最高 9.0");
        assertEquals(DateUtils.formatMonthChinese(today), text(R.id.tv_center_time));
        assertEquals("共测量6次", text(R.id.tv_detect_number));
    }

    /** The month tab keeps the day of month, cut to the length of the month it steps into. */
    @Test
    public void monthStepClampsTheDay() {
        Calendar march31 = Calendar.getInstance();
        march31.set(2024, Calendar.MARCH, 31, 0, 0, 0);
        march31.set(Calendar.MILLISECOND, 0);
        // Forty days before March 31, 2024 falls in February, around the 20th, so the February
        // view shows max 7.0.
        saveDay(march31.getTimeInMillis() - 40 * DAY, 6f, 7f, 5f, 1);

        activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // Moves the shown time to March 31 before the month tab is chosen.
        activity.onTimeChanged(march31.getTimeInMillis(), 1);
        click(R.id.ctv_month);
        // Gives replies to the loads started so far 300 ms of looper runs before the step.
        settle();

        click(R.id.iv_left);
        // 2024 is a leap year, so day 31 is cut to February's 29.
        assertEquals("02月29日", text(R.id.tv_center_time));
        awaitText(R.id.tv_max_pwv, "最高 7.0");
    }

    /**
     * Stores one per-day summary row for this test's account; the week, month and year figures
     * come from these rows.
     */
    private void saveDay(long time, float avg, float max, float min, int number) {
        DayDetect day = new DayDetect();
        day.setTime(time);
        day.setAccountId(account);
        day.buildKey();
        day.setAvg(avg);
        day.setMax(max);
        day.setMin(min);
        day.setNumber(number);
        DayDetectManager.getInstance().save(day);
    }

    /**
     * Stores one single measurement for this account; the day tab's figures come from two of
     * these.
     */
    private void saveResult(long time, float velocity) {
        DetectResult result = new DetectResult();
        result.setTime(time);
        result.setAccountId(account);
        result.setVelocity(velocity);
        DetectResultManager.getInstance().save(result);
    }

    private void click(int id) {
        // Idling first applies any pending view changes before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab views are clicked on the activity; any other id, such as the arrows, is looked up in
        // the shown fragment, because hidden fragments keep views with the same ids.
        View tab = activity.findViewById(id);
        (tab instanceof CustomTabView ? tab : visible().findViewById(id)).performClick();
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) visible().findViewById(id)).getText().toString();
    }

    private PulseVelocityView chart() {
        return visible().findViewById(R.id.view_pulse_velocity);
    }

    /** The shown tab's view: fragments of hidden tabs keep their views, so ids repeat. */
    private View visible() {
        // The first fragment that is not hidden and has a view is the one returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Lets the loads already started answer. */
    private void settle() {
        // Loops for 300 ms, idling the main looper and yielding so the load threads can post their
        // replies.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** The database answers on its own thread; the views change when the main looper runs. */
    private void awaitText(int id, String expected) {
        // If five seconds pass without a match, the final assertion reports the actual text.
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(text(id)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(expected, text(id));
    }
}
