/*
 * Drives the broadcast receivers with real Intents under Robolectric and checks the shared state
 * they change. send broadcasts an Intent and then idles the main looper, so registered receivers
 * have run before any assertion. setUp resets the device singletons through DeviceTestState,
 * because they survive between tests. One test connects a simulated watch and toggles Bluetooth
 * with and without a sync running; the other reads sticky EventBus events to see what the
 * connectivity receiver posts.
 */
package com.study.vascular.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.manager.AppState;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.ui.DeviceTestState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The receivers App registers: Bluetooth off and on reconnects the watch; a network coming back posts event 8. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Before
    public void setUp() {
        // reset() clears the syncing flags, sets the pending state to 1, drops sticky events and
        // devices, and turns Bluetooth on, so each test starts from the same point.
        DeviceTestState.reset();
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper. Without this idle, the assertions would read the state
        // from before delivery.
        ShadowLooper.idleMainLooper();
    }

    private static void bluetooth(Application app, int state) {
        send(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    @Test
    public void bluetoothOffAndOnReconnectsTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        BltDevice watch = new BltDevice("SIM-WATCH-0001");
        watch.setDeviceName("HUAWEI WATCH GT 2 Pro-SIM");
        // The empty adapter ignores every callback, so the test observes the connection only
        // through GlobalDataCenter.
        DeviceManager.getInstance().connect2(watch, new DeviceCallbackAdapter() {
        });
        // The connection completes asynchronously, so the test waits until a current device is
        // set.
        DeviceTestState.waitFor(() -> GlobalDataCenter.getInstance().getCurrentDevice() != null);

        bluetooth(app, BluetoothAdapter.STATE_OFF);
        // After STATE_OFF, the device state reads 3 and the current device is cleared.
        assertEquals(3, AppState.getDeviceState());
        assertNull(GlobalDataCenter.getInstance().getCurrentDevice());
        // while a sync runs, Bluetooth coming back does not reconnect
        AppState.setSyncing(true);
        bluetooth(app, BluetoothAdapter.STATE_ON);
        // While a sync runs, the ON broadcast leaves the pending state reading 1 and starts no
        // reconnect.
        assertEquals(1, AppState.getPendingState());
        AppState.setSyncing(false);
        // With syncing cleared, the same ON broadcast starts a reconnect, which again completes
        // asynchronously before the next check.
        bluetooth(app, BluetoothAdapter.STATE_ON);
        DeviceTestState.waitFor(() -> GlobalDataCenter.getInstance().getCurrentDevice() != null);
        // After the reconnect the device state reads 2.
        assertEquals(2, AppState.getDeviceState());
    }

    @Test
    public void networkBackPostsEventEight() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first broadcast, made with Robolectric's default connected network, posts a sticky
        // event with state 8.
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(8, EventBus.getDefault().getStickyEvent(EventBusBean.class).getState());

        // still connected: nothing new; after a loss, the next connection posts again
        EventBus.getDefault().removeAllStickyEvents();
        // Sticky events were just cleared, so a null here shows that a second broadcast while
        // still connected posts nothing.
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(EventBus.getDefault().getStickyEvent(EventBusBean.class));
        // The connected network info is kept so that it can be restored after the simulated loss.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // This broadcast reports the loss. Nothing is asserted for it; it only sets up the
        // transition back.
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Going from disconnected back to connected posts state 8 again.
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(8, EventBus.getDefault().getStickyEvent(EventBusBean.class).getState());
    }
}
