/*
 * Builds a DetectResultActivity from a result extra and taps its pulse-rate and PWV values. Each
 * tap's recorded intent is built into an InsActivity so the test can check which fragments it
 * shows and their texts. The pulse page hides its picture, while the PWV screen shows its picture,
 * its own title and the score levels, and links to the statement. The helper open turns a tap into
 * a built activity, page finds a shown fragment's view by class, and text reads a TextView.
 */
package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.DetectResultActivity;
import com.study.vascular.ui.activity.StatementDetailActivity;
import com.study.vascular.ui.activity.ins.InsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pulse rate and the PWV of a result open the instruction pages (measuring, the tapped value's page, the
 * score levels), which show their texts (the PWV page with its picture) and open the statement.
 */
@RunWith(RobolectricTestRunner.class)
public class InsPagesTest {

    @Test
    public void resultValuesOpenTheInstructionPagesAndTheStatement() {
        // The result carries only a time, type 2 and velocity 7; the intent adds "from" 1 as a
        // second extra.
        DetectResult result = new DetectResult();
        result.setTime(1700000000000L);
        result.setType(2);
        result.setVelocity(7f);
        DetectResultActivity screen = Robolectric.buildActivity(DetectResultActivity.class,
                new Intent().putExtra("result", result).putExtra("from", 1)).setup().get();

        InsActivity pulse = open(screen, R.id.pulse_value);
        // Both instruction screens show their first page in a PulseRateFragment; for the pulse
        // value it shows the pulse title and hides the picture.
        assertEquals(pulse.getString(R.string.ins_pulse_title), text(page(pulse, PulseRateFragment.class), R.id.tv_both_text));
        assertEquals(View.GONE, page(pulse, PulseRateFragment.class).findViewById(R.id.iv_img_ins).getVisibility());

        InsActivity pwv = open(screen, R.id.pulse_speed);
        assertEquals(pwv.getString(R.string.ins_pwv_title), text(pwv.findViewById(R.id.toolbar), R.id.tv_title));
        View pwvPage = page(pwv, PulseRateFragment.class);
        assertEquals(pwv.getString(R.string.ins_pwv), text(pwvPage, R.id.tv_both_ins));
        assertEquals(View.VISIBLE, pwvPage.findViewById(R.id.iv_img_ins).getVisibility());
        assertEquals(pwv.getString(R.string.bad_instruction_1), text(page(pwv, ScoreInsFragment.class), R.id.rb_score_bad));

        page(pwv, InsFragment.class).findViewById(R.id.tv_ins_statement).performClick();
        assertEquals(StatementDetailActivity.class.getName(), shadowOf(pwv).getNextStartedActivity().getComponent().getClassName());
        // StatementDetailActivity is built without the recorded intent, since only its toolbar
        // title is checked.
        StatementDetailActivity statement = Robolectric.buildActivity(StatementDetailActivity.class).setup().get();
        assertEquals(statement.getString(R.string.known), text(statement.findViewById(R.id.toolbar), R.id.tv_title));
    }

    private static InsActivity open(DetectResultActivity screen, int value) {
        SignedInUser.waitFor(() -> true); // ButterKnife takes clicks again once the looper has run
        screen.findViewById(value).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(InsActivity.class.getName(), opened.getComponent().getClassName());
        // Building from the recorded intent passes on the extras DetectResultActivity put in,
        // which decide the pages shown.
        return Robolectric.buildActivity(InsActivity.class, opened).setup().get();
    }

    private static View page(InsActivity ins, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given class; if there are several
        // of that class, the earliest in the manager's list wins.
        for (Fragment page : ins.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        // A missing page fails the test with the class name instead of a later
        // NullPointerException.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View view, int id) {
        // The cast is unchecked, so the id must name a TextView inside the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
