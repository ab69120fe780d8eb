/*
 * Drives ResidentQuestionActivity through whole questionnaire flows under Robolectric. setUp
 * initialises Utils, SpUtils, the research bridge stack and ResearchManager2 under
 * AppConfig.appKey, signs in, and builds the activity from the intent that Visit results'
 * questionnaire entry starts. Tests answer through tapRow and next, which idle the main looper
 * after each action so asynchronous work can settle. Submission is checked two ways: result waits
 * for the result screen that gets started and reads its text, and uploads reads the metadata files
 * the bridge server keeps. signIn and unfilled subscribe to bridge calls and poll the looper until
 * a value arrives.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.research.ResearchManager2;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.ui.view.QuestionListView;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The resident questionnaire of VisitResultsActivity, filled along a branch, submitted to the bridge stand-in and shown;
 * A research questionnaire of the bridge answered in the same screen by its own rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResidentQuestionActivityTest {

    /**
     * Rebuilt in setUp for every test; the research test swaps in one built for a bridge
     * questionnaire, and row, tapRow, next, text and result all act on whichever is current.
     */
    private ResidentQuestionActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SpUtils.init(app, "vascular");
        // The instance is not kept; it is built for what its constructor sets up, ahead of the
        // ResearchManager2 calls and the sign-in that use the same app key.
        new ResearchBridgeStack(app, AppConfig.appKey);
        ResearchManager2.init(app);
        // Registers the study project under AppConfig.appKey, the key that unfilled later passes
        // to ResearchManager2.getInstance.
        ResearchManager2.getInstance().addStudyProject(new ResearchConfig(AppConfig.appKey));
        // A fixed open id, so the research test's later signIn with the same id counts as a new
        // session of this same account.
        signIn("open-id");
        // The activity receives exactly the intent Visit results starts, so it opens in the state
        // a real click would give it.
        activity = Robolectric.buildActivity(ResidentQuestionActivity.class, visitQuestionnaire()).setup().get();
    }

    @Test
    public void heartBranchIsSubmittedAndShown() throws Exception {
        // Nothing is chosen yet, so the next button starts disabled.
        assertFalse(activity.findViewById(R.id.btn_next_question).isEnabled());
        tapRow(0); // 是
        next();
        tapRow(2); // 心脏病
        tapRow(4); // 其他
        ((EditText) row(4).findViewById(R.id.et_other)).setText("高血脂");
        next();
        // 心脏病 shows its own question; those of 高血压 and 脑卒中 stay hidden
        assertEquals("您患有哪种心脏病？", text(R.id.tv_question_title));
        tapRow(0); // 冠心病
        next();
        // The first child of view_score holds the score buttons; index 7 clicks the eighth of
        // them.
        ViewGroup score = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_score)).getChildAt(0);
        score.getChildAt(7).performClick();
        // Once a score is picked the button reads commit, so the following next() submits.
        assertEquals(activity.getString(R.string.text_commit), text(R.id.btn_next_question));
        next();

        assertEquals("心脏病（冠心病）\n高血脂", result());
        // uploads strips all spaces, which lets this substring match regardless of how the JSON is
        // spaced.
        assertTrue(uploads().contains("\"questionnaireId\":\"resident\""));
    }

    /** 否 first submits the resident questionnaire at once; its result 无 is kept, and Visit results opens it after. */
    @Test
    public void noSubmitsTheResidentQuestionnaireAndKeepsItsResult() throws Exception {
        tapRow(1); // 否
        next();

        assertEquals(activity.getString(R.string.have_not), result());
        // Built again after the submission, the Visit results entry now starts
        // QuestionResultActivity, showing the kept result instead of the questionnaire.
        assertEquals(QuestionResultActivity.class.getName(), visitQuestionnaire().getComponent().getClassName());
    }

    /** Answered in full, ending in multiple choice; the resident questionnaire stays to fill, the account has it no more, another still has it. */
    @Test
    public void researchQuestionnaireIsAnsweredInFullForItsUserAlone() throws Exception {
        // The first unfilled questionnaire of the account signed in by setUp; the later assertions
        // expect it to be titled Lifestyle.
        QuestionnaireInfo lifestyle = unfilled().get(0);
        // Replaces the activity from setUp with one opened on the bridge questionnaire, wrapped in
        // StrategiedQuestionnaireInfo and given its title.
        activity = Robolectric.buildActivity(ResidentQuestionActivity.class, new Intent()
                .putExtra("questionnaire", new StrategiedQuestionnaireInfo(lifestyle))
                .putExtra("questionnaire_title", lifestyle.getTitle())).setup().get();
        tapRow(1); // No: the sports question follows
        next();
        assertEquals("Which sports do you do?", text(R.id.tv_question_title));
        tapRow(0); // Running
        tapRow(3); // 其他, written in
        ((EditText) row(3).findViewById(R.id.et_other)).setText("Climbing");
        // The sports question is the last one, so after choosing answers the button already reads
        // commit.
        assertEquals(activity.getString(R.string.text_commit), text(R.id.btn_next_question));
        next();

        // Each question becomes one line of its title, a full-width colon and the answer; several
        // choices are joined with 、 and the written-in text follows its other label.
        assertEquals("Do you smoke?：No\nWhich sports do you do?：Running、其他：Climbing", result());
        // The resident questionnaire is still unfilled, so the Visit results entry keeps starting
        // the questionnaire screen.
        assertEquals(ResidentQuestionActivity.class.getName(), visitQuestionnaire().getComponent().getClassName());
        signIn("open-id"); // a new session of the same account: answered stays answered
        assertTrue(unfilled().stream().noneMatch(q -> "Lifestyle".equals(q.getTitle())));
        signIn("open-other-" + System.nanoTime());
        // A never-seen open id gives a different account, for which the questionnaire is still the
        // first unfilled one.
        assertEquals("Lifestyle", unfilled().get(0).getTitle());
    }

    @Test
    public void otherWithoutTextIsNotSubmitted() throws Exception {
        tapRow(0);
        next();
        tapRow(4); // 其他 alone turns the button into commit
        next();

        // Submitting with other chosen but empty shows the input_other toast, starts nothing and
        // leaves the activity open.
        assertEquals(activity.getString(R.string.input_other), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Polls for up to 500 rounds of idle, about 5 s, and returns even if no value arrived, so a
     * stuck sign-in shows up only in a later step.
     */
    private static void signIn(String openId) throws InterruptedException {
        AtomicReference<Object> signedIn = new AtomicReference<>();
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, openId, "access-token", null)).subscribe(signedIn::set);
        for (int i = 0; signedIn.get() == null && i < 500; i++) {
            idle();
        }
    }

    /**
     * Same polling as signIn; if nothing arrives in 500 rounds the get() at the return is null and
     * the call fails with a NullPointerException.
     */
    private static List<QuestionnaireInfo> unfilled() throws InterruptedException {
        AtomicReference<QuestionnaireInfosResp> unfilled = new AtomicReference<>();
        ResearchManager2.getInstance(AppConfig.appKey).getQuestionnaireProvider().getUnfilledQuestionnaires()
                .subscribe(unfilled::set);
        for (int i = 0; unfilled.get() == null && i < 500; i++) {
            idle();
        }
        return unfilled.get().getData().getQuestionnaires();
    }

    /** What a click on Visit results' questionnaire entry starts. */
    private static Intent visitQuestionnaire() throws InterruptedException {
        VisitResultsActivity visit = Robolectric.buildActivity(VisitResultsActivity.class).setup().get();
        visit.findViewById(R.id.questionnaire).performClick();
        idle(); // turns ButterKnife's click debounce on again for the next test
        return shadowOf(visit).getNextStartedActivity();
    }

    /** The text of the result screen that the submission starts. */
    private String result() throws Exception {
        // Up to 1000 rounds, about 10 s; the first activity the submission starts is taken as the
        // result screen.
        Intent result = null;
        for (int i = 0; result == null && i < 1000; i++) {
            idle();
            result = shadowOf(activity).getNextStartedActivity();
        }
        QuestionResultActivity shown = Robolectric.buildActivity(QuestionResultActivity.class, result).setup().get();
        return ((TextView) shown.findViewById(R.id.tv_question_result)).getText().toString();
    }

    /**
     * Asks the adapter for the view at that position with nothing to reuse, so each call hands
     * back a separately built row.
     */
    private View row(int position) {
        QuestionListView list = activity.findViewById(R.id.lv_question);
        return list.getAdapter().getView(position, null, list);
    }

    private void tapRow(int position) throws Exception {
        QuestionListView list = activity.findViewById(R.id.lv_question);
        // The row's position is passed both as position and as id.
        list.performItemClick(row(position), position, position);
        idle();
    }

    private void next() throws Exception {
        activity.findViewById(R.id.btn_next_question).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks queued on the main looper, then sleeps 10 ms so work on other threads has
     * time to post back before the next round.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** What the bridge stand-in that stubs/with-servers.sh runs keeps of the uploads. */
    private static String uploads() throws Exception {
        StringBuilder all = new StringBuilder();
        // listFiles returns null when the directory does not exist; that case becomes an empty
        // array, so the result is an empty string.
        File[] dirs = new File("target/servers/bridge-data/uploads").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File metadata = new File(dir, "metadata.json");
            if (metadata.exists()) {
                all.append(new String(Files.readAllBytes(metadata.toPath()), StandardCharsets.UTF_8).replace(" ", ""));
            }
        }
        return all.toString();
    }
}
