/*
 * Lists the devices known to GlobalDataCenter and connects to one chosen by its position,
 * reporting list, state and failure changes to a DeviceScanContract view. startScan and
 * connectDevice2 reload the list before showing it, so positions passed to checkPermission and
 * selectDevice index the last loaded list. A connection first removes any current device, records
 * the chosen address and calls connect2 with a callback that marks the device as failed. stopScan
 * and selectType do the same for the fixed device type list, and searchDevice and refreshDevices
 * replace or cancel a Timer field.
 */
package com.study.vascular.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.DeviceManagerContract;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.manager.AppState;
import com.study.vascular.persistence.bean.DeviceType;
import com.study.vascular.persistence.data.DeviceTypes;
import com.study.vascular.ui.contract.DeviceScanContract;
import com.study.vascular.utils.BluetoothLocationUtils;
import com.study.vascular.utils.ResourceUtils;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DevicePresenter extends DeviceScanContract.DeviceScanPresenter {
    private DeviceManagerContract bluetoothManager = DeviceManager.getInstance();
    private List<DeviceType> deviceTypes = new ArrayList<>(0);
    private List<BltDevice> devices = new ArrayList<>(0);
    private String selectedAddress;
    private String targetAddress;
    private Timer timer;

    @Override
    public void checkPermission(final int address, Activity activity) {
        if (TextUtils.isEmpty(this.devices.get(address).getDeviceIdentify())) {
            LogUtils.w("DevicePresenter", "address is null");
        } else if (checkBluetoothReady()) {
            connectIfNeeded(activity, address);
        }
    }

    private boolean checkBluetoothReady() {
        // A device state of 1 or a pending state of 0 means a connection is under way: a toast is
        // shown and false returned.
        if (AppState.getDeviceState() != 1 && AppState.getPendingState() != 0) {
            return true;
        }
        ToastUtils.show(ResourceUtils.getString(R.string.home_device_connecting));
        return false;
    }

    private void connectIfNeeded(Activity activity, final int address) {
        BltDevice currentDevice = GlobalDataCenter.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            // The current device is removed and its state set to 3 before the chosen one is
            // connected.
            DeviceManager.getInstance().removeDevice(currentDevice);
            currentDevice.setDeviceConnectState(3);
            rememberAndConnect(address, activity);
            return;
        }
        rememberAndConnect(address, activity);
    }

    private void rememberAndConnect(int address, Activity activity) {
        this.selectedAddress = this.devices.get(address).getDeviceIdentify();
        connectDevice3(address, activity);
    }

    private void connectDevice3(final int address, Activity activity) {
        if (this.view != null) {
            LogUtils.i("DevicePresenter", "enter connectDevice(final String address)");
            LogUtils.i("DevicePresenter", "connectDevice " + this.selectedAddress);
            AppState.setSyncing(true);
            // Only Bluetooth state 2001 connects; any other state shows the scanning view.
            // setSyncing(true) has already run in both cases.
            if (BluetoothLocationUtils.getBluetoothStateCode() == 2001) {
                LogUtils.i("DevicePresenter", "连接");
                // The row is marked state 1 and redrawn before connect2 is called.
                this.devices.get(address).setDeviceConnectState(1);
                this.view.showState(address);
                final BltDevice target = this.devices.get(address);
                this.bluetoothManager.connect2(target, new DeviceCallbackAdapter() {
                    @Override
                    public void onStateChanged(BltDevice device, int responseCode) {
                        super.onStateChanged(device, responseCode);
                        LogUtils.i("DevicePresenter", "onConnectFailed " + responseCode);
                        AppState.setConnectState(4);
                        target.setDeviceConnectState(4);
                        int index = DevicePresenter.this.devices.indexOf(target);
                        if (DevicePresenter.this.view != null) {
                            if (index >= 0) {
                                ((DeviceScanContract.DeviceScanView) DevicePresenter.this.view).showProgress(index);
                            }
                            ((DeviceScanContract.DeviceScanView) DevicePresenter.this.view).showStatus(responseCode);
                        }
                    }
                });
                return;
            }
            this.view.showScanning();
        }
    }

    @Override
    public void selectDevice(int position) {
        if (this.view != null) {
            this.view.showDeviceConnected(this.devices.get(position));
        }
    }

    @Override
    public void startScan() {
        loadDevices();
        updateView();
    }

    private void updateView() {
        if (this.view != null) {
            if (this.devices != null) {
                ((DeviceScanContract.DeviceScanView) this.view).showDevices(this.devices);
            }
        }
    }

    private void loadDevices() {
        this.devices.clear();
        GlobalDataCenter center = GlobalDataCenter.getInstance();
        List<BltDevice> blts = center.getAllDevices();
        if (blts != null && !blts.isEmpty()) {
            this.devices.addAll(blts);
        }
    }

    @Override
    public void stopScan() {
        if (this.view != null) {
            // Cleared and refilled, so every call holds the full type list once.
            this.deviceTypes.clear();
            this.deviceTypes.addAll(DeviceTypes.getDeviceTypes());
            ((DeviceScanContract.DeviceScanView) this.view).showDeviceTypes(this.deviceTypes);
        }
    }

    @Override
    public void selectType(int position) {
        // position indexes the list last filled by stopScan, so stopScan has to run first.
        this.view.showDeviceType(this.deviceTypes.get(position));
    }

    @Override
    public void connectDevice2(BltDevice device) {
        loadDevices();
        // When the searched address reports state 3, the timer is cancelled and 3 is stored under
        // devcie_state.
        if (device.getDeviceIdentify().equals(this.targetAddress) && device.getDeviceConnectState() == 3) {
            refreshDevices();
            SpUtils.put("devcie_state", 3);
        }
        updateView();
    }

    @Override
    public void refreshDevices() {
        // Does nothing when no timer exists.
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            this.timer = null;
        }
    }

    @Override
    public void searchDevice(String targetAddress2) {
        // Stores the address that connectDevice2 compares against and replaces any running timer
        // with a new one; no task is scheduled on it here.
        this.targetAddress = targetAddress2;
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
    }
}
