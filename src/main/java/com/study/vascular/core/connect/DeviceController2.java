/*
 * Runs device scanning and connection through a BltConnector delegate and reports the results to
 * the registered listener. One instance is shared, created from the first context given. Connect
 * requests go straight to the connector, and connect events are passed back to it. Scan-finished
 * and discovery events block the calling thread for a second before the parent handles them.
 * Clearing the listener releases the connector.
 */
package com.study.vascular.core.connect;

import android.content.Context;

import com.study.common.log.LogUtils;

class DeviceController2 extends DeviceController {

    private static DeviceController2 sInstance;

    private DeviceController2(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * later calls is ignored.
     */
    static synchronized DeviceController2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceController2(context);
        }
        return sInstance;
    }

    @Override
    protected DeviceGateway createDelegate(Context context) {
        return new BltConnector(context, this);
    }

    @Override
    public void setListener(DeviceRepository listener) {
        super.setListener(listener);
        // A null listener releases the connector.
        if (listener == null) {
            ((BltConnector) delegate).release();
        }
    }

    @Override
    protected void onConnecting(String id) {
        // Hands the id to the connector and does not pass it on to the parent.
        delegate.connect(id);
    }

    @Override
    public void onScanFinished(String error) {
        cancelTimeout();
        super.onScanFinished(error);
    }

    /**
     * 在当前线程休眠 1 秒以降低回调频率。
     */
    private void cancelTimeout() {
        try {
            LogUtils.i("DeviceController", "当前线程：" + Thread.currentThread().getName());
            // If interrupted, the delay ends early, the event is logged, and the caller still
            // forwards it.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            LogUtils.i("DeviceController", "减速时发生异常中断");
        }
    }

    @Override
    public void onDeviceDiscovered(BltDevice device) {
        cancelTimeout();
        super.onDeviceDiscovered(device);
    }

    @Override
    public void notifyConnected(BltDevice device) {
        super.notifyConnected(device);
        ((BltConnector) delegate).onDeviceConnected(device);
    }

    @Override
    public void onConnectFailed(BltDevice device, int error) {
        LogUtils.i("DeviceController", device.getDeviceIdentify() + " onConnectFailed " + error);
        if (listener != null) {
            // State 4 is set only when a listener exists to be told of it.
            device.setDeviceConnectState(4);
            listener.onDeviceStateChanged(device);
        }
    }

    @Override
    public void onDeviceDisconnected(BltDevice device) {
        // State 3 is set even when no listener is registered, so the device object reflects the
        // disconnect either way.
        device.setDeviceConnectState(3);
        if (listener != null) {
            listener.notifyDeviceChanged(device);
        }
    }
}
