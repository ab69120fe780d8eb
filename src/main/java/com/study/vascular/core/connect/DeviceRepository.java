/*
 * Device store and event sink for a controller: DeviceController reports scan and connect outcomes
 * here, DeviceManager reads the last device, and GlobalDataCenter implements it.
 */
package com.study.vascular.core.connect;

import java.util.List;

public interface DeviceRepository {

    void onScanFinished(String address, boolean deviceFound);

    void onConnectRequested(String address);

    void onScanStarted();

    void onDeviceStateChanged(BltDevice bltDevice);

    void removeDevice(BltDevice bltDevice);

    void onConnected(BltDevice bltDevice);

    BltDevice getLastDevice();

    void clearDevices();

    List<BltDevice> getAllDevices();
    
    boolean isBusy();

    void notifyDeviceChanged(BltDevice bltDevice);
}
