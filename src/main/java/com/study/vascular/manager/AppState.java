/*
 * Holds app-wide device and sync flags in static fields; the connection state is also persisted
 * through SpUtils under "devcie_state", so the stored value survives restarts while the in-memory
 * copy starts at 0.
 */
package com.study.vascular.manager;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.SpUtils;

public class AppState {
    private static int connectState;
    private static boolean isSyncing = false;
    private static boolean isSaving = false;
    private static int pendingState = 1;


    /**
     * Reads the persisted value, defaulting to 3 when none has been stored.
     */
    public static int getDeviceState() {
        return SpUtils.getInt("devcie_state", 3);
    }

    /**
     * Updates memory and storage together, so isConnected and isDeviceConnected agree after this
     * call.
     */
    public static void setConnectState(int state) {
        LogUtils.i("AppStateManager", "setConnectState " + state);
        connectState = state;
        SpUtils.putInt("devcie_state", state);
    }

    //设备是否已连接
    public static boolean isConnected() {
        // Uses only the in-memory value, so it is false after a restart until setConnectState
        // runs; isDeviceConnected reads the stored value instead.
        return connectState == 2;
    }

    public static int getPendingState() {
        return pendingState;
    }

    public static void setPendingState(int pendingState) {
        AppState.pendingState = pendingState;
    }

    public static boolean isSyncingFlag() {
        return isSyncing;
    }

    public static void setSyncing(boolean syncing) {
        isSyncing = syncing;
    }

    public static boolean isDeviceConnected() {
        return SpUtils.getInt("devcie_state", 3) == 2;
    }

    public static boolean isSavingFlag() {
        return isSaving;
    }

    public static void setSaving(boolean saving) {
        isSaving = saving;
    }
}
