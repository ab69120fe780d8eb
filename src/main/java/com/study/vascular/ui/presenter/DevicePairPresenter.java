/*
 * Drives the watch pairing screen: it checks Bluetooth and the wear API, scans for devices whose
 * name contains a keyword and reports results and scan errors to a BleSettingsContract view.
 * setDuration resets the found set and starts a scan through DeviceManager. Scanned devices go
 * straight to onDeviceFound, while finished and failed scans are posted to a Handler that runs
 * showForwardHint or handleResultCode. requestEnable shows the stored current device if there is
 * one and otherwise starts the permission path; onPermissionDenied removes that device and then
 * reruns the permission path.
 */
package com.study.vascular.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.ConnectErrorHelper;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.core.connect.ScanTask;
import com.study.vascular.core.connect.WearApiChecker;
import com.study.vascular.manager.AppState;
import com.study.vascular.ui.contract.BleSettingsContract;
import com.study.vascular.utils.BluetoothLocationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DevicePairPresenter extends BleSettingsContract.BleSettingsPresenter {
    /**
     * Taken from GlobalDataCenter in requestEnable and used by onPermissionDenied and onConnected.
     */
    private BltDevice lastDevice;
    /**
     * Addresses already shown in the current scan. Every value put in is 0, so only the keys
     * matter and each device appears once.
     */
    private Map<String, Integer> foundAddresses = new HashMap<>();
    private String keyword;
    /**
     * Updated on each scanned device; showForwardHint adds the forward hint only when it is true.
     */
    private boolean noDeviceFound = false;

    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int i = message.what;
            if (i == 100) {
                DevicePairPresenter.this.showForwardHint();
            } else if (i == 102) {
                DevicePairPresenter.this.handleResultCode(message.arg1);
            }
        }
    };

    public DevicePairPresenter(String keyword2) {
        LogUtils.i("DevicePairPresenter", "关键字：" + keyword2);
        // The keyword is lower-cased once here and device names are lower-cased in onDeviceFound,
        // so matching ignores case. A null keyword throws here.
        this.keyword = keyword2.toLowerCase();
    }

    /**
     * Maps a scan result code to a view state: 1003 shows the no-health-app text, 2000 means the
     * paired list is empty and shows the enable dialog, 3002 shows the no-device state, 1000 goes
     * to handleConnectError, and 1001 shows the text from ConnectErrorHelper. Any other code falls
     * back to showForwardHint.
     */
    private void handleResultCode(int code) {
        if (this.view != null) {
            if (code == 1003) {
                if (this.view != null) {
                    this.view.showDisconnected();
                    this.view.showProgress(R.string.toast_no_health_app);
                }
            } else if (code == 2000) {
                LogUtils.i("DevicePairPresenter", "列表为空，可能需要提示用户去运动健康配对设备");
                if (this.view != null) {
                    this.view.showDisconnected();
                    this.view.showEnableDialog();
                }
            } else if (code == 3002) {
                if (this.view != null) {
                    this.view.showDisconnected();
                    this.view.showNoDevice();
                }
            } else if (code == 1000) {
                handleConnectError(code);
            } else if (code == 1001) {
                LogUtils.e("DevicePairPresenter", "sdk未授权");
                if (this.view != null) {
                    this.view.showProgress(ConnectErrorHelper.getErrorResId());
                }
            } else {
                LogUtils.e("DevicePairPresenter", "未知");
                showForwardHint();
            }
        }
    }

    private void showForwardHint() {
        if (this.view != null) {
            this.view.showDisconnected();
            if (this.noDeviceFound) {
                this.view.showProgress(R.string.forward_to_huawei_health_app_2);
            }
        }
    }

    /**
     * 1000 shows the connected state and -5 shows settings; showTimeout is then called with the
     * code in every case.
     */
    private void handleConnectError(int code) {
        if (this.view != null) {
            if (code == 1000) {
                this.view.showConnected();
            } else if (code == -5) {
                this.view.showSettings();
            }
            this.view.showTimeout(code);
        }
    }

    @Override
    public void requestEnable(Activity activity) {
        if (this.view != null) {
            if (1 == AppState.getDeviceState() || AppState.getPendingState() == 0) {
                this.view.showProgress(R.string.home_device_connecting);
                return;
            }
            this.lastDevice = GlobalDataCenter.getInstance().getCurrentDevice();
            LogUtils.i("DevicePairPresenter", "lastDevice:" + new Gson().toJson(this.lastDevice));
            BltDevice bltDevice = this.lastDevice;
            if (bltDevice != null) {
                String deviceName = bltDevice.getDeviceName();
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = this.lastDevice.getDeviceIdentify();
                }
                this.view.showName(deviceName);
                return;
            }
            onPermissionGranted(activity);
        }
    }

    @Override
    public void onPermissionGranted(Activity activity) {
        if (this.view != null) {
            if (BluetoothLocationUtils.getBluetoothStateCode() == 2001) {
                WearApiChecker.getInstance().checkApi(code -> handleApiCheckResult(code));
            } else if (BluetoothLocationUtils.getBluetoothStateCode() == 2002) {
                this.view.showRetrying();
            } else if (BluetoothLocationUtils.getBluetoothStateCode() == 2003) {
                LogUtils.e("DevicePairPresenter", "不支持蓝牙");
            }
        }
    }

    private void handleApiCheckResult(int code) {
        LogUtils.i("DevicePairPresenter", "checkApi code: " + code);
        // 0 means the check passed, and the view then gets showEnabled(false).
        if (code == 0) {
            notifyApiResult(false);
        } else if (this.view != null) {
            // Any nonzero check result is passed to the view's showRssi.
            this.view.showRssi(code);
        }
    }

    private void notifyApiResult(boolean equal) {
        if (this.view != null) {
            this.view.showEnabled(equal);
        }
    }

    /**
     * Needs lastDevice, which requestEnable sets. It is marked state 5 and the global connect
     * state 3 before it is removed.
     */
    @Override
    public void onPermissionDenied(Activity activity) {
        this.lastDevice.setDeviceConnectState(5);
        AppState.setConnectState(3);
        DeviceManager.getInstance().removeDeviceAndNotify(this.lastDevice, (code, data) -> onConnected(activity, code, data));
    }

    /**
     * Runs as the removal callback, whatever code and data it gets: it posts the removed device on
     * the default EventBus and then restarts the permission path.
     */
    private void onConnected(Activity activity, int code, Object data) {
        EventBus.getDefault().post(this.lastDevice);
        onPermissionGranted(activity);
    }

    @Override
    public void setDuration(long scanDuration) {
        // The scanDuration argument is not used. Clearing the found set means a new scan may list
        // devices that were shown in an earlier one.
        this.foundAddresses.clear();
        this.noDeviceFound = false;
        startScan();
    }

    private void startScan() {
        DeviceManager.getInstance().startScan(new ScanTask() {
            @Override
            public void onDeviceScanned(BltDevice device) {
                LogUtils.i(DevicePairPresenter.this.TAG, "扫描到设备 " + device.getDeviceIdentify() + device.getDeviceName());
                DevicePairPresenter.this.onDeviceFound(device);
                // Checked after onDeviceFound, so the flag stays true only while no matching
                // device has been added in this scan.
                if (DevicePairPresenter.this.foundAddresses.size() == 0) {
                    DevicePairPresenter.this.noDeviceFound = true;
                } else {
                    DevicePairPresenter.this.noDeviceFound = false;
                }
            }

            @Override
            public void onScanFinished(String message) {
                DevicePairPresenter.this.messageHandler.sendEmptyMessage(100);
            }

            @Override
            public void onScanStopped() {
                DevicePairPresenter.this.messageHandler.sendEmptyMessage(101);
            }

            @Override
            public void onScanFailed(int errorCode, String message) {
                LogUtils.i("DevicePairPresenter", "Scan失败：" + errorCode);
                // Message.obtain takes a pooled message already targeted at the handler; arg1
                // carries the error code to handleResultCode.
                Message msg = Message.obtain(DevicePairPresenter.this.messageHandler, 102);
                msg.arg1 = errorCode;
                msg.sendToTarget();
            }
        });
    }

    private void onDeviceFound(BltDevice bltDevice) {
        String address = bltDevice.getDeviceIdentify();
        // A device with a null name throws at toLowerCase.
        String deviceName = bltDevice.getDeviceName().toLowerCase();
        LogUtils.i(this.TAG, "可配对蓝牙地址：" + address + "  " + deviceName);
        if (this.view != null) {
            // A device is shown when its lower-cased name contains the keyword. For example,
            // keyword "watch" and name "HUAWEI WATCH D" gives "huawei watch d", which contains it.
            if (!this.foundAddresses.containsKey(address) && deviceName.contains(this.keyword)) {
                this.foundAddresses.put(address, 0);
                this.view.showDevice(bltDevice);
            }
            // When the keyword contains "molly", names containing "huawei watch d" are accepted
            // too. The containsKey check keeps a device that already matched above from being
            // shown twice.
            if (this.keyword.contains("molly") && !this.foundAddresses.containsKey(address) && deviceName.contains("huawei watch d")) {
                this.foundAddresses.put(address, 0);
                this.view.showDevice(bltDevice);
            }
        }
    }
}
