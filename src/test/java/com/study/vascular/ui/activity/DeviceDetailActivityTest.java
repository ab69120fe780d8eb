/*
 * Connects a simulated watch through DeviceManager, then opens DeviceDetailActivity with the
 * device that GlobalDataCenter holds. The test follows the connection-state text through three
 * changes: the reconnect on entry, a Bluetooth-off broadcast, and a manual reconnect. It ends by
 * removing the device. Every state change is asynchronous, so each is awaited with
 * DeviceTestState.waitFor rather than asserted at once.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.ui.DeviceTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail of a paired watch shows its state, connects it again and removes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    @Before
    public void setUp() {
        // The device state shared across tests is reset, so a watch left by another test does not
        // count as already connected.
        DeviceTestState.reset();
    }

    @Test
    public void showsReconnectsAndRemovesTheWatch() {
        Context app = RuntimeEnvironment.getApplication();
        BltDevice watch = new BltDevice("SIM-WATCH-0001");
        watch.setDeviceName("HUAWEI WATCH GT 2 Pro-SIM");
        // The callback adapter is empty; the test waits only for GlobalDataCenter to hold a
        // current device.
        DeviceManager.getInstance().connect2(watch, new DeviceCallbackAdapter() {
        });
        DeviceTestState.waitFor(() -> GlobalDataCenter.getInstance().getCurrentDevice() != null);

        // The screen receives the device stored by the connect, not the BltDevice built above.
        ActivityController<DeviceDetailActivity> controller = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(app, DeviceDetailActivity.class).putExtra("device", GlobalDataCenter.getInstance().getCurrentDevice())).setup();
        DeviceDetailActivity detail = controller.get();
        TextView state = detail.findViewById(R.id.tv_device_connect_state);
        // entering the screen reconnects the watch: connecting, then connected again
        DeviceTestState.waitFor(() -> detail.getString(R.string.device_connected).contentEquals(state.getText()));
        // While the watch is connected, the connect button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_device_connect).getVisibility());

        // Bluetooth off: the watch shows unconnected; connecting from here brings it back
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        DeviceTestState.waitFor(() -> detail.getString(R.string.device_unconnected).contentEquals(state.getText()));
        detail.findViewById(R.id.tv_device_connect).performClick();
        DeviceTestState.waitFor(() -> detail.getString(R.string.device_connected).contentEquals(state.getText()));

        // Removal is checked right after the tap. The screen must be finishing, the device list
        // and the current device must be null, and the watch's identifier must be gone from the
        // hisensor_devices preferences.
        detail.findViewById(R.id.tv_remove_device).performClick();
        assertTrue(detail.isFinishing());
        assertNull(GlobalDataCenter.getInstance().getAllDevices());
        assertNull(DeviceManager.getInstance().getCurrentDevice());
        assertFalse(app.getSharedPreferences("hisensor_devices", Context.MODE_PRIVATE).contains("SIM-WATCH-0001"));
        controller.destroy();
    }
}
