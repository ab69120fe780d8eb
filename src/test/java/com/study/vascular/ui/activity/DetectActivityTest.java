package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wearengine.SimulatedWatch;
import com.study.vascular.R;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.manager.SpeechManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A measurement on the simulated watch (its sample file streamed in real time, 30 s) through the detector and the
 * algorithm stand-in; a watch that is not worn or stops sending shows the error tip.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {

    @Before
    public void setUp() {
        SignedInUser.signIn("study-detect-" + System.nanoTime());
        DeviceManager.getInstance().setCurrentDevice(SimulatedWatch.get());
        SpUtils.putInt("set_weare_hand", 1);
        SpeechManager.getInstance().release();
    }

    private ActivityController<DetectActivity> controller;

    /** Leaving the screen stops the watch: no measurement goes on into the next test. */
    @After
    public void tearDown() {
        System.clearProperty("vascular.watch.worn");
        System.clearProperty("vascular.watch.stopAfterMs");
        controller.pause().stop().destroy();
    }

    private DetectActivity start() {
        controller = Robolectric.buildActivity(DetectActivity.class).setup();
        return controller.get();
    }

    @Test
    public void measurementEndsInResultComputedFromTheWatchFile() {
        DetectActivity activity = start();
        activity.findViewById(R.id.iv_right).performClick();
        run(() -> activity.findViewById(R.id.rl_detecting).getVisibility() == View.VISIBLE, 10);
        run(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && activity.getString(R.string.tip_detecting).equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()), 5);

        run(() -> shadowOf(activity).peekNextStartedActivity() != null, 45);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("from", 0));
        DetectResult result = next.getParcelableExtra("result");
        // pulse rate from the PPG peaks of the file; PWV by the stand-in's formula for the user's age 40
        assertEquals(75, result.getPulse());
        assertEquals(6.5, result.getVelocity(), 0.001);
        assertTrue(activity.isFinishing());
        AtomicReference<EcgBean> ecg = new AtomicReference<>();
        EcgManager.getInstance().queryByTimeAsync(result.getTime(), new ResultCallback<EcgBean>() {
            public void onSuccess(EcgBean bean) { ecg.set(bean); }
            public void onError(Throwable exception) { }
        });
        run(() -> ecg.get() != null, 5);
        assertEquals(15000, ecg.get().getEcgDataL().size());
    }

    @Test
    public void watchNotWornShowsTheWearTipForTheChosenHand() {
        DetectActivity activity = start();
        // the watch is taken off, and the other hand chosen: the measurement starts again
        System.setProperty("vascular.watch.worn", "false");
        activity.findViewById(R.id.rb_right_hand).performClick();

        run(() -> activity.findViewById(R.id.tv_error_tip) != null, 5);

        assertEquals(0, SpUtils.getInt("set_weare_hand", 1));
        assertEquals(activity.getString(R.string.tip_detecting_error3), ((TextView) activity.findViewById(R.id.tv_error_tip)).getText().toString());
        ImageView image = activity.findViewById(R.id.iv_illustration);
        assertEquals(R.drawable.error_detect_wear_correctly_right_hand, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void watchThatStopsSendingShowsTheDisconnectedTipAndRetryMeasuresAgain() {
        System.setProperty("vascular.watch.stopAfterMs", "1500");
        DetectActivity activity = start();

        run(() -> activity.findViewById(R.id.tv_error_tip) != null, 10);

        assertEquals(activity.getString(R.string.tip_detecting_error6), ((TextView) activity.findViewById(R.id.tv_error_tip)).getText().toString());
        System.clearProperty("vascular.watch.stopAfterMs");
        activity.findViewById(R.id.redetect_view).performClick();
        run(() -> activity.findViewById(R.id.rl_detecting).getVisibility() == View.VISIBLE, 10);
        assertTrue(activity.findViewById(R.id.rl_detecting).isShown());
    }

    @Test
    public void leavingTheAppJustAfterATipIsSpokenDoesNotCrash() {
        DetectActivity activity = start();
        // a tip is spoken (updateSpeech), and the app is left before its 100 ms delay ends (ActivityStack.exitApp)
        SpeechManager.getInstance().speak(activity.getString(R.string.tip_detecting));
        SpeechManager.getInstance().release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Runs the main looper, its clock going no faster than the real one (the watch streams in real time), until the
     * condition holds.
     */
    private static void run(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
