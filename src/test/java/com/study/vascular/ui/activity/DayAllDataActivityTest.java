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
import com.study.vascular.ui.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** J22: a day's results are listed, and each opens its result, whose wave button leads to the report. */
@RunWith(RobolectricTestRunner.class)
public class DayAllDataActivityTest {

    @Test
    public void dayListOpensEachResult() {
        SignedInUser.signIn("study-day-" + System.nanoTime());
        ArrayList<DetectResult> results = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            DetectResult result = new DetectResult();
            result.setTime(1700000000000L + type * 3600000L);
            result.setType(type);
            result.setVelocity(5f + type);
            results.add(result);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayAllDataActivity.class)
                .putParcelableArrayListExtra("list", results).putExtra("date", "2023/11/15");
        DayAllDataActivity activity = Robolectric.buildActivity(DayAllDataActivity.class, intent).setup().get();

        assertEquals("2023/11/15", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rlv_day_all);
        assertEquals(3, list.getChildCount());
        assertEquals("7.0 m/s", ((TextView) list.getChildAt(1).findViewById(R.id.tv_detect_velocity)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.view_line).getVisibility());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals(results.get(1).getTime(), ((DetectResult) next.getParcelableExtra("result")).getTime());

        DetectResultActivity result = Robolectric.buildActivity(DetectResultActivity.class, next).setup().get();
        assertEquals(View.INVISIBLE, result.findViewById(R.id.view_history).getVisibility());
        Button wave = result.findViewById(R.id.try_again);
        assertEquals(result.getString(R.string.detect_wave_detail), wave.getText().toString());
        wave.performClick();
        SignedInUser.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertEquals(ReportResultActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
