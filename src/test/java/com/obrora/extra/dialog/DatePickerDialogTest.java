/*
 * Opens the age picker through DialogFactory on a Robolectric activity and idles the main looper
 * so the fragment attaches. The test then checks the title, drags the month wheel with a synthetic
 * touch sequence and presses confirm. The listener copies year, month and day into an array, so if
 * it is never called the array stays zero and the assertion fails.
 */
package com.obrora.extra.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrora.extra.R;
import com.study.vascular.model.Birthday;
import com.study.vascular.ui.dialog.DialogFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date picker that DialogFactory opens shows the title it is given and hands the picked date to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerDialogTest {

    @Test
    public void returnsPickedDateWithDayKeptInMonth() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Birthday birthday = new Birthday();
        birthday.setYear(1992);
        birthday.setMonth(3);
        birthday.setDay(31);
        int[] picked = new int[3];
        // The title comes from the app's R, while the view ids below come from the picker
        // library's R.
        DialogFactory.showAgePicker(activity, birthday, com.study.vascular.R.string.birthday, 2000,
                (year, month, day) -> {
                    picked[0] = year;
                    picked[1] = month;
                    picked[2] = day;
                });
        // Idling runs the pending fragment transaction so that findFragmentByTag can find "age".
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up in the platform fragment manager, not the support one.
        View root = activity.getFragmentManager().findFragmentByTag("age").getView();
        assertEquals(activity.getString(com.study.vascular.R.string.birthday),
                ((TextView) root.findViewById(R.id.ww_title)).getText().toString());
        ViewGroup wheels = root.findViewById(R.id.ww_wheel_container);
        // Drag the month wheel up by one row (40dp): March becomes April, which has no 31st.
        View monthWheel = wheels.getChildAt(1);
        // Density 1 gives 40 px, so the drag goes from y 80 to y 40.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // All three events share the down time, with event times 50 ms apart and x fixed at 10, so
        // the gesture is purely vertical.
        monthWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        monthWheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, row, 0));
        monthWheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, row, 0));
        root.findViewById(R.id.ww_confirm).performClick();

        // Month 3 moved one row gives 4, and day 31 is cut to 30 because month 4 has only 30 days.
        assertArrayEquals(new int[]{1992, 4, 30}, picked);
    }
}
