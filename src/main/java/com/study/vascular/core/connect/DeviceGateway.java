/*
 * Lower device layer that DeviceController forwards to: starting, scanning, connecting by address
 * or by device, disconnecting, auth checks and removal.
 */
package com.study.vascular.core.connect;

import androidx.annotation.Nullable;

public interface DeviceGateway {
    void start();

    void connectDevice(BltDevice bltDevice, DeviceCallback deviceCallback);

    void scan(ScanTask task);

    void connect(String address);

    void disconnect(String address, RemoveCallback callback);

    void checkAuth(AuthCallback callback);

    void removeDevice(@Nullable BltDevice bltDevice);
}
