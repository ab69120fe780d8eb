/*
 * Receives one device's connection events: connected, state change, disconnect and removal.
 */
package com.study.vascular.core.connect;

public interface DeviceCallback {
    void onConnected(BltDevice bltDevice);

    void onStateChanged(BltDevice bltDevice, int deviceState);

    void onDisconnected(BltDevice bltDevice);

    void onDeviceRemoved(BltDevice value);
}
