/*
 * Pairs the simulated watch through the full pairing flow and checks where the device ends up
 * stored. DevicePairDetailActivity receives a DeviceType under "flag". Its pair button opens the
 * bleListDialog scan list. Tapping the scanned watch starts PairSuccessfulActivity for a result,
 * and returning that result finishes the pairing screen. A second test clears the
 * vascular.watch.samples property, so no watch can be found, and expects the missing-health-app
 * toast.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.persistence.bean.DeviceType;
import com.study.vascular.persistence.data.DeviceTypes;
import com.study.vascular.ui.DeviceTestState;
import com.study.vascular.ui.fragment.BleListDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Pairing a watch of a supported type: scan list, pairing screen, the device stored connected. */
@RunWith(RobolectricTestRunner.class)
public class DevicePairDetailActivityTest {

    @Before
    public void setUp() {
        // The device state shared across tests is reset before each pairing, so the scan and the
        // stored device start empty.
        DeviceTestState.reset();
    }

    /**
     * Starts the pairing screen for the given device type, passed as the "flag" extra.
     */
    private static ActivityController<DevicePairDetailActivity> open(DeviceType type) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(DevicePairDetailActivity.class,
                new Intent(app, DevicePairDetailActivity.class).putExtra("flag", type)).setup();
    }

    @Test
    public void pairsTheSimulatedWatch() {
        DeviceType type = DeviceTypes.getDeviceTypes().get(0);
        ActivityController<DevicePairDetailActivity> detail = open(type);
        DevicePairDetailActivity activity = detail.get();
        // The first description of the type is shown as the screen's content text.
        assertEquals(type.getDeviceDesrcribes().get(0), ((TextView) activity.findViewById(R.id.tv_device_content)).getText().toString());

        activity.findViewById(R.id.btn_pair_device).performClick();
        // The scan dialog appears asynchronously, so the test waits for its tag before reading its
        // list.
        DeviceTestState.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("bleListDialog") != null);
        BleListDialogFragment list = (BleListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bleListDialog");
        RecyclerView devices = list.getView().findViewById(R.id.rv_ble_device);
        // The scan must list exactly one device, the simulated watch.
        DeviceTestState.waitFor(() -> devices.getChildCount() == 1);
        assertEquals("HUAWEI WATCH GT 2 Pro-SIM", ((TextView) devices.getChildAt(0)).getText().toString());

        devices.getChildAt(0).performClick();
        // The tap starts PairSuccessfulActivity for a result. Its intent is taken here, and the
        // test builds that activity from it.
        Intent pairing = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PairSuccessfulActivity.class.getName(), pairing.getComponent().getClassName());
        ActivityController<PairSuccessfulActivity> pair = Robolectric.buildActivity(PairSuccessfulActivity.class, pairing).setup();
        ViewGroup points = pair.get().findViewById(R.id.pointView);
        // The first and third progress points must have equal widths.
        assertEquals(points.getChildAt(0).getLayoutParams().width, points.getChildAt(2).getLayoutParams().width);
        TextView result = pair.get().findViewById(R.id.tv_pair_result);
        // Pairing finishes asynchronously. Once the success text shows, the watch must be the
        // current device and stored under its identifier in hisensor_devices.
        DeviceTestState.waitFor(() -> pair.get().getString(R.string.pair_success).contentEquals(result.getText()));
        assertEquals("SIM-WATCH-0001", GlobalDataCenter.getInstance().getCurrentDevice().getDeviceIdentify());
        assertTrue(activity.getSharedPreferences("hisensor_devices", Context.MODE_PRIVATE).contains("SIM-WATCH-0001"));

        pair.get().findViewById(R.id.btn_pair_done).performClick();
        // Done sets result code 205. Feeding that code back to the pairing screen through
        // receiveResult makes the pairing screen finish.
        assertEquals(205, shadowOf(pair.get()).getResultCode());
        shadowOf(activity).receiveResult(pairing, 205, null);
        assertTrue(activity.isFinishing());
        pair.destroy();
        detail.destroy();
    }

    @Test
    public void withoutWatchTheHealthAppIsMissing() {
        // The samples property is cleared for this test only and restored in finally, so later
        // tests still find the watch.
        String samples = System.getProperty("vascular.watch.samples");
        System.clearProperty("vascular.watch.samples");
        try {
            ActivityController<DevicePairDetailActivity> detail = open(DeviceTypes.getDeviceTypes().get(0));
            detail.get().findViewById(R.id.btn_pair_device).performClick();
            String missing = detail.get().getString(R.string.toast_no_health_app);
            // The toast comes asynchronously, so the test waits for its text.
            DeviceTestState.waitFor(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
            detail.destroy();
        } finally {
            System.setProperty("vascular.watch.samples", samples);
        }
    }
}
