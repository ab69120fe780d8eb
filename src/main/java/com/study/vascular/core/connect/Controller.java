/*
 * Declares the operations every device controller offers, from authorization and scanning to
 * connecting and removal, with events reported to a DeviceRepository.
 */
package com.study.vascular.core.connect;

/**
 * 设备控制器：DeviceManager 按设备类型选用，事件交给 DeviceRepository。
 */
public interface Controller {
    void setListener(DeviceRepository listener);

    void checkAuth(AuthCallback callback);

    void startScan();

    void scan(ScanTask task);

    void connect(String address);

    void connectDevice(BltDevice bltDevice, DeviceCallback deviceCallback);

    void disconnect(String address, RemoveCallback callback);

    void removeDevice(BltDevice device);
}
