/*
 * Walks one signed-in user through the statistics flow under Robolectric: three results saved for
 * today feed the statistics screen, its count text starts the day list, a row of that list opens
 * the result screen, and that screen's button starts the report. Each screen is built from the
 * intent that the previous one started, so the steps must run in this order.
 * getNextStartedActivity removes the intent it returns, so each intent is read only once.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The day tab of the statistics lists the day's results, and each opens its result, whose wave button leads to the report. */
@RunWith(RobolectricTestRunner.class)
public class DayAllDataActivityTest {

    @Test
    public void dayTabListsTheDayAndOpensEachResult() {
        // The nanoTime suffix gives each run a new account, so results saved by earlier runs do
        // not enter the count of three.
        String account = SignedInUser.signIn("study-day-" + System.nanoTime()).getAccountId();
        long today = DateUtils.getDayStartMillis(System.currentTimeMillis());
        // Types 1 to 3 give the times today+1 h, +2 h and +3 h and the velocities 6, 7 and 8. All
        // three fall inside today, so the day list covers them.
        for (int type = 1; type <= 3; type++) {
            DetectResult result = new DetectResult();
            result.setTime(today + type * 3600000L);
            result.setAccountId(account);
            result.setType(type);
            result.setVelocity(5f + type);
            DetectResultManager.getInstance().save(result);
        }
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TextView count = stats.findViewById(R.id.tv_detect_number);
        // The count text fills in asynchronously, so the test waits until it reads three
        // measurements before tapping it.
        SignedInUser.waitFor(() -> "共测量3次".equals(count.getText().toString()));
        count.performClick();
        Intent intent = shadowOf(stats).getNextStartedActivity();
        DayAllDataActivity activity = Robolectric.buildActivity(DayAllDataActivity.class, intent).setup().get();

        assertEquals(DateUtils.formatMonthDay(today), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rlv_day_all);
        // Rows are in time order here: the row at index 1 holds type 2, whose velocity 5 + 2 = 7
        // is shown as "7.0 m/s". The divider of the last row is hidden.
        assertEquals(3, list.getChildCount());
        assertEquals("7.0 m/s", ((TextView) list.getChildAt(1).findViewById(R.id.tv_detect_velocity)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.view_line).getVisibility());

        // The tapped row's result must arrive at DetectResultActivity with "from" set to 1 and the
        // parcelled result of that row, which the time today + 2 h identifies.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals(today + 2 * 3600000L, ((DetectResult) next.getParcelableExtra("result")).getTime());

        DetectResultActivity result = Robolectric.buildActivity(DetectResultActivity.class, next).setup().get();
        // Opened from the list, the history view is invisible and the retry button is labelled
        // with the wave-detail string.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.view_history).getVisibility());
        Button wave = result.findViewById(R.id.try_again);
        assertEquals(result.getString(R.string.detect_wave_detail), wave.getText().toString());
        wave.performClick();
        // The report starts asynchronously, so the test polls with peekNextStartedActivity, which
        // leaves the intent in place, before getNextStartedActivity takes it.
        SignedInUser.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertEquals(ReportResultActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
