/*
 * Tests ReportResultActivity for a signed-in user. The waves come either from the phone, saved
 * under keys built from the result's time with "_e" for ECG and "_p" for PPG, or from the bridge
 * after RemoteSaver has uploaded them. points reads the six-part charts' drawn point counts
 * through the private dataCount field, and samples reads the wave lists of WaveActivity's
 * landscape view. The private floatingView is reached by reflection to click it or feed it touch
 * events, and the started intents show which screen each action opens.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.core.algorithm.AlgorithmRegistry;
import com.study.vascular.core.algorithm.Data100Hz;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.manager.PpgManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.presenter.RemoteSaver;
import com.study.vascular.ui.view.ECGLandscapeResultView;
import com.study.vascular.ui.view.PPGCheckShareView;
import com.study.vascular.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The report draws the waves stored for the result, or fetched from the bridge; the floating wave opens the wave screen, share the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportResultActivityTest {

    @Test
    public void reportDrawsTheStoredWavesAndOpensTheWaveAndShareScreens() throws Exception {
        SignedInUser.signIn("study-report-" + System.nanoTime());
        // A new result with velocity 6.8, pulse 89 and type 2. Its own time and account id key the
        // waves saved next.
        DetectResult result = new DetectResult();
        result.setVelocity(6.8f);
        result.setPulse(89);
        result.setType(2);
        // 15000 ECG samples is 30 s at 500 Hz, and 3000 PPG samples is 30 s at 100 Hz. ECG is
        // saved directly; PPG is saved asynchronously and waited for.
        EcgManager.getInstance().save(new EcgBean(result.getTime() + "_e", result.getAccountId(), result.getTime(), wave(15000), false, null));
        AtomicBoolean saved = new AtomicBoolean();
        PpgManager.getInstance().saveAsync(new PpgBean(result.getTime() + "_p", result.getAccountId(), result.getTime(), wave(3000), 0, false, null),
                new com.study.vascular.persistence.callback.ResultCallback<Object>() {
                    public void onSuccess(Object o) { saved.set(true); }
                    public void onError(Throwable e) { }
                });
        SignedInUser.waitFor(saved::get);

        // The "from" value 1 is expected to reach the wave screen's intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportResultActivity.class).putExtra("result", result).putExtra("from", 1);
        ReportResultActivity activity = Robolectric.buildActivity(ReportResultActivity.class, intent).setup().get();

        // 30 s in six charts: 5 s of ECG (500 Hz) and of PPG (100 Hz) each
        SignedInUser.waitFor(() -> points(activity, R.id.ecg_chart_six) == 2500 && points(activity, R.id.ppg_chart_six) == 500);
        // Waits until the loading dialog has closed.
        SignedInUser.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getResources().getStringArray(R.array.detect_type_titles)[2],
                ((TextView) activity.findViewById(R.id.tv_heart_test_state)).getText().toString());
        // The header background must be created from the orange gradient drawable for this type-2
        // result.
        assertEquals(R.drawable.bg_gradient_orange, shadowOf(activity.findViewById(R.id.rl_bg_information).getBackground()).getCreatedFromResId());

        // The toolbar's right button starts the share screen.
        activity.findViewById(R.id.iv_toolbar_right).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareReportActivity.class.getName(), share.getComponent().getClassName());

        Field floating = ReportResultActivity.class.getDeclaredField("floatingView");
        floating.setAccessible(true);
        ((View) floating.get(activity)).performClick();
        Intent wave = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaveActivity.class.getName(), wave.getComponent().getClassName());
        // The wave screen receives the same "from" value, and the report finishes.
        assertEquals(1, wave.getIntExtra("from", 0));
        assertTrue(activity.isFinishing());
    }

    /** A tap on the floating wave whose finger moves a pixel between down and up is still a click: it opens the wave screen. */
    @Test
    public void aTapWithAPixelOfJitterOnTheFloatingWaveOpensTheWaveScreen() throws Exception {
        SignedInUser.signIn("study-report-tap-" + System.nanoTime());
        DetectResult result = new DetectResult();
        result.setVelocity(6.8f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportResultActivity.class).putExtra("result", result).putExtra("from", 1);
        ReportResultActivity activity = Robolectric.buildActivity(ReportResultActivity.class, intent).setup().get();

        Field floating = ReportResultActivity.class.getDeclaredField("floatingView");
        floating.setAccessible(true);
        View view = (View) floating.get(activity);
        long now = SystemClock.uptimeMillis();
        // Down at (20,20), a move to (21,20) after 30 ms, and up at 60 ms: one pixel of travel.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 21, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 21, 20, 0));
        SignedInUser.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A result whose waves are not on the phone (a reinstall, another phone): the report fetches those uploaded for it, and the wave screen shows them. */
    @Test
    public void reportFetchesTheUploadedWavesOfAResultNotOnThePhone() throws Exception {
        String account = SignedInUser.signIn("study-report-fetch-" + System.nanoTime()).getAccountId();
        // measure() leaves its data in the algorithm registry, which gives the expected sample
        // counts.
        DetectResult result = DetectResultActivityTest.measure();
        Data100Hz data = AlgorithmRegistry.getInstance().get();
        new RemoteSaver().uploadRawData(result);
        for (String record : new String[]{"ECG", "PPG"}) {
            // Waits until both the ECG and the PPG record are uploaded for the account.
            SignedInUser.waitFor(() -> DetectResultActivityTest.uploaded(record, account));
        }

        // No "from" extra here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportResultActivity.class).putExtra("result", result);
        ReportResultActivity activity = Robolectric.buildActivity(ReportResultActivity.class, intent).setup().get();

        // Each chart shows a sixth of the full wave.
        SignedInUser.waitFor(() -> points(activity, R.id.ecg_chart_six) == data.getEcgData().size() / 6
                && points(activity, R.id.ppg_chart_six) == data.getPpgData().size() / 6);
        // Guards against the condition passing with empty data, where 0 would equal 0.
        assertTrue(points(activity, R.id.ecg_chart_six) > 0);
        SignedInUser.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // the fetched waves are kept on the phone for the wave screen
        Field floating = ReportResultActivity.class.getDeclaredField("floatingView");
        floating.setAccessible(true);
        ((View) floating.get(activity)).performClick();
        WaveActivity wave = Robolectric.buildActivity(WaveActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The wave screen must have the full fetched lists, which shows they were kept on the
        // phone.
        SignedInUser.waitFor(() -> samples(wave, "ecgData") == data.getEcgData().size() && samples(wave, "ppgData") == data.getPpgData().size());
    }

    /** A stored wave of n samples: a ramp of 0..99. */
    private static String wave(int n) {
        // Each value is i % 100, so 15000 samples repeat the ramp 150 times.
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            values.add((double) (i % 100));
        }
        return GsonUtils.getGson().toJson(values);
    }

    private static int points(ReportResultActivity activity, int id) {
        try {
            // Both chart ids are read as PPGCheckShareView through its private point count.
            Field count = PPGCheckShareView.class.getDeclaredField("dataCount");
            count.setAccessible(true);
            return (int) count.get(activity.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int samples(WaveActivity activity, String wave) {
        try {
            Field field = ECGLandscapeResultView.class.getDeclaredField(wave);
            field.setAccessible(true);
            // Reads the named list field of the landscape view and returns its size.
            return ((List<?>) field.get(activity.findViewById(R.id.wave_view))).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
