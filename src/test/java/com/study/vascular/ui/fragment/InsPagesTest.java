package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.study.vascular.R;
import com.study.vascular.model.InsType;
import com.study.vascular.ui.activity.StatementDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J23: the instruction pages show their texts (the PWV page with its picture) and open the statement. */
@RunWith(RobolectricTestRunner.class)
public class InsPagesTest {

    @Test
    public void instructionPagesShowTheirTextsAndOpenTheStatement() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View pwv = show(host, PulseRateFragment.newInstance(new InsType(2)));
        View pulse = show(host, PulseRateFragment.newInstance(new InsType(1)));
        View score = show(host, new ScoreInsFragment());
        View ins = show(host, new InsFragment());

        assertEquals(host.getString(R.string.ins_pwv_title), text(pwv, R.id.tv_both_text));
        assertEquals(host.getString(R.string.ins_pwv), text(pwv, R.id.tv_both_ins));
        assertEquals(View.VISIBLE, pwv.findViewById(R.id.iv_img_ins).getVisibility());
        assertEquals(host.getString(R.string.ins_pulse_title), text(pulse, R.id.tv_both_text));
        assertEquals(View.GONE, pulse.findViewById(R.id.iv_img_ins).getVisibility());
        assertEquals(host.getString(R.string.bad_instruction_1), text(score, R.id.rb_score_bad));

        ins.findViewById(R.id.tv_ins_statement).performClick();
        assertEquals(StatementDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        StatementDetailActivity statement = Robolectric.buildActivity(StatementDetailActivity.class).setup().get();
        assertEquals(statement.getString(R.string.known), ((TextView) statement.findViewById(R.id.tv_title)).getText().toString());
    }

    private static View show(FragmentActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
