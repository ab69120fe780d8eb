/*
 * Opens HelpActivity and taps each help entry. A tap starts HelpDetailActivity, and page() builds
 * that activity from the started intent and returns the fragment in its container. Two entries map
 * to dedicated fragments, and three use CommonQuestionFragment, told apart by their title text.
 * The sync FAQ entry starts ShowH5Activity with an asset page. An unknown question id leaves the
 * container empty and shows a toast.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.ui.fragment.question.CommonQuestionFragment;
import com.study.vascular.ui.fragment.question.ConnectFailureFragment;
import com.study.vascular.ui.fragment.question.StandardDetectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Each help entry opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpTest {
    private HelpActivity help;

    @Before
    public void setUp() {
        // With @Config naming the plain Application class, the app's own application class never
        // runs, so the test calls Utils.init itself before any screen is built.
        Utils.init(RuntimeEnvironment.getApplication());
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    @Test
    public void eachHelpEntryOpensItsPage() {
        assertEquals(ConnectFailureFragment.class, page(R.id.question_connect_device).getClass());
        assertEquals(StandardDetectFragment.class, page(R.id.question_wear_device).getClass());
        assertEquals(help.getString(R.string.help_pwv_change), title(page(R.id.question_pwv_change)));
        assertEquals(help.getString(R.string.help_get_stable_pwv), title(page(R.id.question_get_stable_pwv)));
        assertEquals(help.getString(R.string.help_result_problem), title(page(R.id.question_result_problem)));

        // The sync FAQ entry starts ShowH5Activity with an asset page passed under "flag".
        help.findViewById(R.id.question_third_open).performClick();
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(ShowH5Activity.class.getName(), faq.getComponent().getClassName());
        assertEquals("file:////android_asset/FAQ_help/FAQ_syncFiled_01.html", faq.getStringExtra("flag"));
    }

    @Test
    public void aQuestionWithoutAPageShowsAToast() {
        // Question id 9 has no page. The detail screen shows the toast and puts no fragment in its
        // container.
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class,
                new Intent().putExtra("question_id", 9)).setup().get();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(detail.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** Taps the entry and opens the page that it starts. */
    private Fragment page(int entry) {
        // The main looper is idled after the tap, so the work the click posts runs before the
        // started intent is read.
        help.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(help).getNextStartedActivity();
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
        return detail.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(Fragment page) {
        // The class is checked first, so a wrong page type fails here and not on the title lookup.
        assertEquals(CommonQuestionFragment.class, page.getClass());
        return ((TextView) page.getView().findViewById(R.id.tv_question_title)).getText().toString();
    }
}
