/*
 * Events from the connector to the controller, each carrying the address or device concerned so
 * the controller can match it.
 */
package com.study.vascular.core.connect;

/**
 * 连接器（BltConnector）回调控制器的扫描与连接结果。
 */
public interface ScanCallback {
    void reset();

    void onScanFailure(int errorCode, String address);

    void onScanFinished(String address);

    void onDeviceDiscovered(BltDevice bltDevice);

    void onConnectFailed(BltDevice bltDevice, int error);

    void onDeviceDisconnected(BltDevice bltDevice);

    void notifyConnected(BltDevice bltDevice);

    void notifyStateChanged(BltDevice bltDevice);
}
