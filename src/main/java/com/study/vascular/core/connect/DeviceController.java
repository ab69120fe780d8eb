/*
 * Drives the connect-by-address flow for one device family. connect clears pending work and hands
 * off to the subclass, scan results come back through the ScanCallback methods, and outcomes go to
 * the DeviceRepository listener. A scan that ends without finding the device is retried once after
 * one second. A second miss, or a timeout message on the main-thread handler, reports
 * onScanFinished to the listener. Calls such as scan, disconnect and auth pass straight to the
 * DeviceGateway from createDelegate.
 */
package com.study.vascular.core.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.study.common.log.LogUtils;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.utils.BluetoothLocationUtils;

public abstract class DeviceController implements ScanCallback, Controller {
    /**
     * Set once in the constructor; a null result from createDelegate throws, so it is never null
     * afterwards.
     */
    protected DeviceGateway delegate;
    /**
     * May be null; every notify path checks it, and connect without it only clears pending work.
     */
    protected DeviceRepository listener;
    /**
     * Set by onDeviceDiscovered and cleared by connect; it decides whether a finished scan retries
     * or reports to the listener.
     */
    private boolean deviceFound = false;

    private ScanState scanState;

    /**
     * Token attached to the delayed retry runnables, so connect can drop them all with
     * removeCallbacksAndMessages; timeout messages carry the address in obj and are not matched by
     * it.
     */
    private final Object retryToken = new Object();

    /**
     * Tracks whether the single allowed retry is still unused; connect creates a fresh one with
     * retry enabled and onScanFinished spends it. It stays null until connect runs with a listener
     * set, and onScanFinished and tryConnect read it.
     */
    private static class ScanState {
        private boolean retryEnabled;

        private ScanState(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
        }

        public void setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
        }

        public boolean isRetryEnabled() {
            return retryEnabled;
        }
    }

    /**
     * Called from the base constructor before subclass field initialisers run, so implementations
     * cannot rely on their own instance fields here.
     */
    abstract protected DeviceGateway createDelegate(Context context);

    protected DeviceController(Context context) {
        delegate = createDelegate(context);
        if (delegate == null)
            throw new IllegalArgumentException("you gave me a null.");
    }

    @Override
    public void setListener(DeviceRepository listener) {
        this.listener = listener;
    }

    @Override
    public void reset() {

    }

    @Override
    public void checkAuth(AuthCallback callback) {
        delegate.checkAuth(callback);
    }

    @Override
    public void startScan() {
        delegate.start();
    }

    @Override
    public void scan(ScanTask task) {
        delegate.scan(task);
    }

    @Override
    public void disconnect(String address, RemoveCallback callback) {
        delegate.disconnect(address, callback);
    }

    /**
     * Overrides must call super so the pending timeout and retries are cleared and the scan state
     * is reset before a new attempt.
     */
    @CallSuper
    @Override
    public void connect(final String address) {
        // Drops a pending timeout or retry from the previous attempt so it cannot act against this one.
        cancelTimeout();
        handler.removeCallbacksAndMessages(retryToken);
        deviceFound = false;
        // Without a listener the request stops here: no ScanState is created and onConnecting is
        // never called.
        if (listener != null) {
            listener.onConnectRequested(address);
            // A fresh ScanState gives this attempt one retry if the first scan misses.
            scanState = new ScanState(true);
            onConnecting(address);
        }
    }

    private void cancelTimeout() {
        handler.removeMessages(MSG_SCAN_TIMEOUT);
    }

    /**
     * Subclass hook that starts the actual attempt after connect has cleared state and informed
     * the listener.
     */
    abstract protected void onConnecting(String address);

    @Override
    public void connectDevice(BltDevice device, DeviceCallback callback) {
        delegate.connectDevice(device, callback);
    }

    /**
     * Notify observers of connected device.
     */
    @Override
    public void notifyConnected(BltDevice bltDevice) {
        if (listener != null) {
            listener.onConnected(bltDevice);
        }
    }

    /**
     * Notify observers of device's state change.
     */
    @Override
    public void notifyStateChanged(BltDevice bltDevice) {
        if (listener != null) {
            listener.onDeviceStateChanged(bltDevice);
        }
    }

    @Override
    public void onScanFailure(int errorCode, final String address) {
        LogUtils.i("DeviceController","onScanFailure code " + errorCode + " address " + address);
        // An empty address posts the event and returns, with no timeout or retry scheduled.
        if (TextUtils.isEmpty(address)) {
            EventBusBean.post(15);
            return;
        }

        // Clears the running timeout first, so the outcome chosen below is the only one reported.
        cancelTimeout();
        // 20001: 蓝牙不可用
        if (errorCode == 20001) {
            // After one second, retry the connect if Bluetooth is back on, otherwise report a
            // timeout at once; retryToken lets a later connect cancel this runnable.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (BluetoothLocationUtils.isBluetoothEnabled()) {
                        tryConnect(address);
                    } else {
                        sendMessage(MSG_SCAN_TIMEOUT, address, 0);
                    }
                }
            }, retryToken, SystemClock.uptimeMillis() + 1000);
        } else {
            // Any other error reports a timeout after one second, through the same handler path as
            // a real scan timeout.
            sendMessage(MSG_SCAN_TIMEOUT, address,1000);
        }
    }

    /**
     * Skips the attempt while the repository reports busy. When the retry has already been spent,
     * a 15-second timeout is armed first, so a scan that never reports still ends in
     * onScanFinished to the listener.
     */
    private void tryConnect(String address) {
        if (listener != null && listener.isBusy()) {
            return;
        }

        if (!scanState.isRetryEnabled()) {
            sendMessage(MSG_SCAN_TIMEOUT, address,15000);
        }
        delegate.connect(address);
    }

    /**
     * Removes any queued message with the same what, so at most one timeout is pending; the
     * address rides in obj. E.g. sendMessage(MSG_SCAN_TIMEOUT, addr, 15000) fires after 15 s
     * unless cancelTimeout removes it first.
     */
    private void sendMessage(int what, String address, long delayMills) {
        LogUtils.i("DeviceController","sendMsg(int what, String address) " + handler);
        if (handler != null) {
            handler.removeMessages(what);
            Message message = Message.obtain();
            message.what = what;
            message.obj = address;
            handler.sendMessageDelayed(message, delayMills);
        }
    }

    private static final int MSG_SCAN_TIMEOUT = 1;
    /**
     * Bound to the main looper, so timeouts and the posted retries all run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCAN_TIMEOUT) {
                LogUtils.i("DeviceController","本次扫描超时");
                handleScanTimeout((String) msg.obj);
            }
        }
    };

    /**
     * Reports to the listener directly, bypassing the retry decision in onScanFinished.
     */
    private void handleScanTimeout(String address) {
        if (listener != null) {
            listener.onScanFinished(address, deviceFound);
        }
    }

    @Override
    public void onScanFinished(String address) {
        LogUtils.i("DeviceController","onScanFinished " + address);
        // A first miss spends the retry and schedules tryConnect one second later; a found device
        // or a spent retry goes to the listener. E.g. miss, retry, miss again: the listener
        // receives onScanFinished(address, false).
        if (!deviceFound && scanState.isRetryEnabled()) {
            LogUtils.w("DeviceController","第一次未扫描到设备，延迟3s重试一次");
            cancelTimeout();
            scanState.setRetryEnabled(false);
            retryConnectLater(address);
        } else {
            cancelTimeout();
            if (listener != null) {
                listener.onScanFinished(address, deviceFound);
            }
        }
    }

    private void retryConnectLater(final String address) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                tryConnect(address);
            }
        }, retryToken, SystemClock.uptimeMillis() + 1000);
    }

    /**
     * Marks this attempt as found, tells the listener, and cancels the pending timeout so a found
     * device is not reported as timed out.
     */
    @Override
    public void onDeviceDiscovered(BltDevice bltDevice) {
        LogUtils.i("DeviceController","onDeviceDiscovered:" + bltDevice.getDeviceIdentify());
        deviceFound = true;
        if (listener != null) {
            listener.onScanStarted();
        }
        cancelTimeout();
    }

    @Override
    public void removeDevice(BltDevice device) {
        delegate.removeDevice(device);
    }
}
