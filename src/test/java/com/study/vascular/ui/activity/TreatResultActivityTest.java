/*
 * Drives TreatResultActivity through its date picker, gallery pick and commit, then checks the
 * toast and, for a signed-in user, the DIAGNOSIS_REPORT row stored on Parse. Sign-in runs in two
 * ordered steps: signInToResearch signs into the research bridge and returns the session, and
 * logInToParse hands that session to ParseServerManager; the report query filters on the session's
 * health code. Every asynchronous step is awaited by waitFor, which idles the main looper and
 * sleeps 10 ms per round for up to 1000 rounds. The last test follows the example link and counts
 * the rows of the example and tips screens.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.study.common.session.RequestCallback;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** A treatment report with its visit date and two images goes to parse-server; its example and tips screens list their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreatResultActivityTest {

    /**
     * Which child of the picker's wheel container confirmDate drags; NO_WHEEL confirms the date
     * the picker opens at.
     */
    private static final int NO_WHEEL = -1;
    private static final int MONTH_WHEEL = 1;
    private static final int DAY_WHEEL = 2;

    @Test
    public void reportWithTwoImagesIsSavedOnParse() throws Exception {
        // The research session comes first, because its health code feeds both the Parse login and
        // the report lookup.
        UserSessionInfo session = signInToResearch();
        logInToParse(session);

        TreatResultActivity activity = Robolectric.buildActivity(TreatResultActivity.class).setup().get();
        confirmDate(activity, NO_WHEEL); // today
        addImage(activity, "a");
        addImage(activity, "b");
        activity.findViewById(R.id.btn_result_commit).performClick();
        // A successful commit finishes the activity, so finishing marks the upload as done.
        waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.tv_commit_treat_result_picture_success), ShadowToast.getTextOfLatestToast());
        Calendar today = Calendar.getInstance();
        // getFirst throws if no row has this health code, which fails the test.
        ParseObject report = ParseQuery.getQuery("DIAGNOSIS_REPORT").whereEqualTo("healthCode", session.getHealthCode()).getFirst();
        // Calendar.MONTH counts from 0, hence the +1; a visit on March 5, 2024 is expected as
        // 2024-03-05.
        assertEquals(String.format("%d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)), report.getString("diagnosisTime"));
        // Both picked images are stored as Parse files.
        assertNotNull(report.getParseFile("resultImage1"));
        assertNotNull(report.getParseFile("resultImage2"));
    }

    @Test
    public void reportWithoutParseLoginShowsFailure() throws Exception {
        signInToResearch();
        // The manager is created first; the logout then leaves Parse with no current user while
        // the research sign-in stays.
        ParseServerManager.getInstance();
        ParseUser.logOut(); // signed in to the research service, not (yet) to Parse

        TreatResultActivity activity = Robolectric.buildActivity(TreatResultActivity.class).setup().get();
        confirmDate(activity, NO_WHEEL); // today
        addImage(activity, "a");
        activity.findViewById(R.id.btn_result_commit).performClick();

        String failure = activity.getString(R.string.tv_commit_treat_result_picture_fail);
        // The failure toast can arrive after background work, so it is polled for.
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static UserSessionInfo signInToResearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        new ResearchBridgeStack(app, AppConfig.appKey);
        AtomicReference<Object> signedIn = new AtomicReference<>();
        // signIn returns a stream; the value it emits is stored, and its arrival ends the wait
        // below.
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, "treat-open-id", "access-token", null)).subscribe(signedIn::set);
        waitFor(() -> signedIn.get() != null);
        // The session read after sign-in carries the health code the Parse steps use.
        return BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider().getUserSessionInfo();
    }

    @Test
    public void futureDateIsRefused() throws Exception {
        Calendar today = Calendar.getInstance();
        // On the last day of a month the day wheel has no later row, so the month wheel is moved
        // instead; on January 31 it moves to February.
        boolean lastDayOfMonth = today.get(Calendar.DAY_OF_MONTH) == today.getActualMaximum(Calendar.DAY_OF_MONTH);
        // On December 31 neither wheel can reach a later date, so the test is skipped.
        assumeTrue(!lastDayOfMonth || today.get(Calendar.MONTH) < Calendar.DECEMBER);
        Utils.init(RuntimeEnvironment.getApplication());
        TreatResultActivity activity = Robolectric.buildActivity(TreatResultActivity.class).setup().get();

        confirmDate(activity, lastDayOfMonth ? MONTH_WHEEL : DAY_WHEEL); // tomorrow or a month on

        assertEquals(activity.getString(R.string.tv_please_choose_right_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_treat_time)).getText().toString());
    }

    @Test
    public void exampleLinkAndWearingTipsListTheirRows() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        TreatResultActivity activity = Robolectric.buildActivity(TreatResultActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tv_treat_add_pic_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the add-picture text starts the example screen, and that
        // started intent is reused to build it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent example = shadowOf(activity).getNextStartedActivity();
        Activity examples = Robolectric.buildActivity(ResultExampleActivity.class, example).setup().get();
        // The tips screen is built without extras.
        Activity tips = Robolectric.buildActivity(ShowCorrectActivity.class).setup().get();

        assertEquals(4, ((RecyclerView) examples.findViewById(R.id.rlv_result_example)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) tips.findViewById(R.id.rlv_show_correct)).getAdapter().getItemCount());
    }

    private static void logInToParse(UserSessionInfo session) throws Exception {
        ParseServerManager manager = ParseServerManager.getInstance();
        // Holds true on success or completion and the Throwable on error, so the final assertion
        // shows the error if one comes.
        AtomicReference<Object> done = new AtomicReference<>();
        manager.loadSession(new RequestCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(Throwable throwable) {
                done.set(throwable);
            }

            @Override
            public void onComplete() {
                done.set(true);
            }
        });
        // The session is loaded and started only after loadSession has its callback.
        manager.onSessionLoaded(session);
        manager.onSessionStart();
        waitFor(() -> done.get() != null);
        assertEquals(true, done.get());
    }

    /** Opens the visit date picker (at today), drags the given wheel (if any) one row on, and confirms. */
    private static void confirmDate(TreatResultActivity activity, int wheel) throws Exception {
        activity.findViewById(R.id.ll_treat_time).performClick();
        idle();
        // The picker is a platform fragment tagged "age".
        View root = activity.getFragmentManager().findFragmentByTag("age").getView();
        if (wheel != NO_WHEEL) {
            View wheelView = ((ViewGroup) root.findViewById(com.obrora.extra.R.id.ww_wheel_container)).getChildAt(wheel);
            // One wheel row is taken as 40 dp in pixels, for example 80 px at density 2.
            float row = 40 * activity.getResources().getDisplayMetrics().density;
            long now = SystemClock.uptimeMillis();
            // Down at two rows, then move and up at one row, at 0, 50 and 100 ms after the down:
            // an upward drag of one row that brings the next value into place.
            wheelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
            wheelView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, row, 0));
            wheelView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, row, 0));
        }
        // Confirming with the wheels untouched keeps the date the picker opened at.
        root.findViewById(com.obrora.extra.R.id.ww_confirm).performClick();
        idle();
    }

    /** Taps the add button and answers the gallery with a new image file. */
    private static void addImage(TreatResultActivity activity, String name) throws Exception {
        // An 8 by 8 PNG written to the cache directory is the file returned as the picked image.
        File file = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.iv_add).performClick();
        // The add button starts an activity for result; answering that same intent with the file's
        // URI runs the activity's result handling.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static void idle() throws InterruptedException {
        // Runs everything due on the main looper, then sleeps 10 ms so background threads can
        // progress.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private static void waitFor(Condition condition) throws Exception {
        // At most 1000 rounds, so at least ten seconds of sleeping; if the condition is still
        // unmet, the assertion fails.
        for (int i = 0; !condition.met() && i < 1000; i++) {
            idle();
        }
        assertTrue(condition.met());
    }

    /**
     * Unlike BooleanSupplier, met may throw, so a condition can call code that declares checked
     * exceptions.
     */
    private interface Condition {
        boolean met() throws Exception;
    }
}
