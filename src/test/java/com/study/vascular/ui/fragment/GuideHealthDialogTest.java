/*
 * Shows GuideHealthDialog on a plain FragmentActivity for the device carried by the sticky
 * EventBusBean event. Four things are checked: the dialog's title, that pairing sets the current
 * device in GlobalDataCenter, that the dialog comes back after recreation, and that without watch
 * samples the dialog closes with the no-health-app toast. The last test confirms the measurement
 * setup dialog and expects DetectActivity to be started. DeviceTestState.reset runs before each
 * test, so device state from one test does not reach the next.
 */
package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.ui.DeviceTestState;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.DetectActivity;
import com.study.vascular.ui.guide.HealthAppSetupDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The guide dialog pairs the Health app's watch; the measurement guide opens the measurement. */
@RunWith(RobolectricTestRunner.class)
public class GuideHealthDialogTest {

    @Before
    public void setUp() {
        DeviceTestState.reset();
    }

    /** The dialog as MainActivity shows it for the guide device announced on entering the app. */
    private static GuideHealthDialog showGuide(FragmentActivity host) {
        // The guide device is posted as a sticky event, so it can still be read after posting; the
        // wait lets it arrive before its object is cast to BltDevice.
        DeviceTestState.waitFor(() -> EventBus.getDefault().getStickyEvent(EventBusBean.class) != null);
        BltDevice guide = (BltDevice) EventBus.getDefault().getStickyEvent(EventBusBean.class).getObject();
        GuideHealthDialog dialog = new GuideHealthDialog(guide);
        // guideSurvivesRecreation uses this tag to find the restored dialog.
        dialog.show(host.getSupportFragmentManager(), "GuideHealthDialog");
        // show() only queues a transaction; running it now gives the dialog a view for the caller
        // to read.
        host.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void pairsTheGuideWatch() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideHealthDialog dialog = showGuide(controller.get());
        assertEquals("HUAWEI WATCH GT 2 Pro-SIM", ((TextView) dialog.getView().findViewById(R.id.tv_device_title)).getText().toString());

        dialog.getView().findViewById(R.id.tv_device_pare).performClick();
        // The current device is polled until it is set, because pairing may finish after the click
        // returns.
        DeviceTestState.waitFor(() -> GlobalDataCenter.getInstance().getCurrentDevice() != null);
        assertEquals("SIM-WATCH-0001", GlobalDataCenter.getInstance().getCurrentDevice().getDeviceIdentify());
        controller.destroy();
    }

    @Test
    public void guideSurvivesRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        showGuide(controller.get());
        controller.recreate();
        // After recreate the fragment manager rebuilds the dialog itself, so it is found by tag
        // instead of keeping the old instance; the title must therefore be restored by some path
        // other than the constructor argument.
        GuideHealthDialog dialog = (GuideHealthDialog) controller.get().getSupportFragmentManager().findFragmentByTag("GuideHealthDialog");
        assertEquals("HUAWEI WATCH GT 2 Pro-SIM", ((TextView) dialog.getView().findViewById(R.id.tv_device_title)).getText().toString());
        controller.destroy();
    }

    @Test
    public void watchGoneMeansNoHealthApp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideHealthDialog dialog = showGuide(controller.get());
        // The sample property is saved, cleared so that no watch is found, and put back in finally
        // so later tests still see samples even when an assertion here fails.
        String samples = System.getProperty("vascular.watch.samples");
        System.clearProperty("vascular.watch.samples");
        try {
            dialog.getView().findViewById(R.id.tv_device_pare).performClick();
            // The dialog removes itself when no watch is found; waiting until it is detached
            // places the toast check after that.
            DeviceTestState.waitFor(() -> !dialog.isAdded());
            assertEquals(controller.get().getString(R.string.toast_no_health_app), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("vascular.watch.samples", samples);
        }
        controller.destroy();
    }

    @Test
    public void measurementGuideOpensTheMeasurement() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new HealthAppSetupDialog(controller.get()).showDialog();
        // Confirming the dialog tagged HealthAppSetupDialog is expected to start the measurement
        // screen.
        SignedInUser.dialog(controller.get(), "HealthAppSetupDialog").findViewById(R.id.ww_confirm).performClick();
        assertEquals(DetectActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
