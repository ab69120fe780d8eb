/*
 * Hosts DeviceFragment in a bare FragmentActivity with the guide_device argument MainActivity
 * passes, and checks its supported-device list, its connected-device rows, its connect flow and
 * its dialogs. DeviceTestState.reset runs before each test, and DeviceTestState.waitFor polls the
 * asynchronous connection work. The first test takes the guide watch from the sticky EventBusBean
 * event, shows the tab with it, connects it and follows row clicks to the detail and pairing
 * screens. The second stores a last device the Health app does not know and expects the forward
 * dialog with no current device.
 */
package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.ui.DeviceTestState;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.DeviceDetailActivity;
import com.study.vascular.ui.activity.DevicePairDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The device tab lists supported types and paired watches, connects the guide watch and shows connect errors. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Before
    public void setUp() {
        DeviceTestState.reset();
    }

    /** The device tab as MainActivity adds it, with the guide device it was told of (or none). */
    private static ActivityController<FragmentActivity> showTab(BltDevice guide) {
        // commitNow adds the fragment at once, so its views exist when this returns; a null guide
        // is stored as a null argument.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Bundle bundle = new Bundle();
        bundle.putParcelable("guide_device", guide);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(bundle);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    @Test
    public void guideWatchConnectsAndRowsOpenScreens() {
        // entering the app reconnects: with no device of its own, the watch of the Health app is the guide device
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The sticky event's object is the guide BltDevice.
        DeviceTestState.waitFor(() -> EventBus.getDefault().getStickyEvent(EventBusBean.class) != null);
        BltDevice guide = (BltDevice) EventBus.getDefault().getStickyEvent(EventBusBean.class).getObject();
        // The first host is destroyed so that only the tab's host remains.
        controller.destroy();
        controller = showTab(guide);
        FragmentActivity host = controller.get();
        RecyclerView support = host.findViewById(R.id.rcv_support_device);
        // Two supported device types are listed.
        assertEquals(2, support.getAdapter().getItemCount());

        // The guide card is the parent of its connect button.
        View card = (View) host.findViewById(R.id.tv_device_conn).getParent();
        assertEquals("HUAWEI WATCH GT 2 Pro-SIM", ((TextView) card.findViewById(R.id.tv_device_title)).getText().toString());
        card.findViewById(R.id.tv_device_conn).performClick();
        // Connecting runs asynchronously, so each later state is polled.
        DeviceTestState.waitFor(() -> card.getVisibility() == View.GONE);

        RecyclerView connected = host.findViewById(R.id.rcv_device_conn);
        DeviceTestState.waitFor(() -> connected.getChildCount() == 1);
        assertEquals(host.getString(R.string.device_connected),
                ((TextView) connected.getChildAt(0).findViewById(R.id.tv_device_connect_state)).getText().toString());
        // The connected watch becomes the current device in GlobalDataCenter.
        assertEquals("SIM-WATCH-0001", GlobalDataCenter.getInstance().getCurrentDevice().getDeviceIdentify());

        // A connected row opens device details, and a supported-type row opens pairing.
        connected.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        support.getChildAt(1).performClick();
        Intent pair = shadowOf(host).getNextStartedActivity();
        assertEquals(DevicePairDetailActivity.class.getName(), pair.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void watchNotInHealthAppShowsForwardDialog() {
        // Stored as the last device before the tab is shown, so the reconnect on entry looks for
        // this watch.
        BltDevice old = new BltDevice("OLD-WATCH");
        old.setDeviceName("HUAWEI WATCH GT 2 Pro-OLD");
        GlobalDataCenter.getInstance().updateLastDevice(old);
        ActivityController<FragmentActivity> controller = showTab(null);
        FragmentActivity host = controller.get();
        RecyclerView connected = host.findViewById(R.id.rcv_device_conn);
        // the reconnect on entering the app finds no such watch: the row offers to connect
        DeviceTestState.waitFor(() -> connected.getChildCount() == 1
                && connected.getChildAt(0).findViewById(R.id.tv_device_connect).getVisibility() == View.VISIBLE);

        connected.getChildAt(0).findViewById(R.id.tv_device_connect).performClick();
        // The dialog is a platform fragment tagged "DeviceFragment".
        DeviceTestState.waitFor(() -> host.getFragmentManager().findFragmentByTag("DeviceFragment") != null);
        TextView message = SignedInUser.dialog(host, "DeviceFragment").findViewById(R.id.ww_message);
        assertEquals(host.getString(R.string.forward_to_huawei_health), message.getText().toString());
        // The failed connect leaves no current device.
        assertTrue(GlobalDataCenter.getInstance().getCurrentDevice() == null);
        controller.destroy();
    }
}
