package com.study.vascular.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.manager.AppState;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device state of a fresh process with Bluetooth on: Robolectric keeps the app's singletons between tests of one
 * run, so each device test starts from here.
 */
public final class DeviceTestState {

    private DeviceTestState() {
    }

    public static void reset() {
        AppState.setSaving(false);
        AppState.setSyncing(false);
        AppState.setPendingState(1);
        AppState.setConnectState(0);
        EventBus.getDefault().removeAllStickyEvents();
        GlobalDataCenter.getInstance().clearDevices();
        DeviceManager.getInstance().setCurrentDevice(null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Runs the main looper, its clock going with the real one (the connector's delays, layout frames), until the
     * condition holds, at most 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean() && i < 2000; i++) {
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
