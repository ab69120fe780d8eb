/*
 * Connects the view's Bluetooth device through DeviceManager and keeps the shared AppState and the
 * last-device record in step. bindDevice stores the device and connects only when it has an
 * identifier and canConnect finds no connection or pending operation under way. doConnect needs a
 * last device in GlobalDataCenter, and openConnection needs the Bluetooth status code 2001,
 * otherwise the view gets showConnecting. startSync and stopSync only create and cancel a Timer;
 * no task is scheduled on it here.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.manager.AppState;
import com.study.vascular.ui.contract.BleDeviceContract;
import com.study.vascular.utils.BluetoothLocationUtils;
import com.study.vascular.utils.ResourceUtils;
import com.study.vascular.utils.ToastUtils;

import java.util.Timer;

public class DeviceDetailPresenter extends BleDeviceContract.BleDevicePresenter {
    private static final String TAG = "DeviceDetailPresenter";
    private BltDevice device;
    private Timer timer;

    @Override
    public void startSync() {
        // Any earlier timer is cancelled first so that at most one exists at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    @Override
    public void bindDevice(BltDevice device) {
        this.device = device;
        // A device with an empty identifier is only logged, although it has already replaced the
        // stored device.
        if (TextUtils.isEmpty(device.getDeviceIdentify())) {
            LogUtils.w(TAG, "address is null");
        } else {
            if (canConnect()) {
                doConnect();
            }
        }
    }

    private boolean canConnect() {
        boolean isConnecting = AppState.getDeviceState() == 1;
        boolean isPending = AppState.getPendingState() == 0;
        // Device state 1 or pending state 0 blocks a new connection and shows the connecting toast
        // instead.
        if (isConnecting || isPending) {
            // 设备运行或者连接状态正在连接
            ToastUtils.show(ResourceUtils.getString(R.string.home_device_connecting));
            return false;
        }
        return true;
    }

    private void doConnect() {
        BltDevice lastDevice = GlobalDataCenter.getInstance().getLastDevice();
        // Without a recorded last device nothing happens and the view gets no message; the last
        // device, not the bound one, is marked with state 3.
        if (lastDevice != null) {
            lastDevice.setDeviceConnectState(3);
            AppState.setConnectState(3);
            openConnection();
        }
    }

    private void openConnection() {
        if (view == null) {
            return;
        }
        boolean isBltOpen = BluetoothLocationUtils.getBluetoothStateCode() == 2001;
        if (isBltOpen) {
            //begin turn on
            view.showConnected();
            //更新状态以便显示
            device.setDeviceConnectState(1);
            DeviceManager.getInstance().connect2(device, new DeviceCallbackAdapter() {
                @Override
                public void onStateChanged(final BltDevice device, int state) {
                    // Every state change sets the app connect state to 4 whatever the reported
                    // state, and passes the raw state to showProgress.
                    AppState.setConnectState(4);
                    if (view != null) {
                        ((BleDeviceContract.BleDeviceView) view).showProgress(state);
                    }
                }
            });
        } else {
            view.showConnecting();
        }
    }

    @Override
    public void unbindDevice(BltDevice device) {
        // 存储取消绑定前最后一个设备
        GlobalDataCenter.getInstance().updateLastDevice(device);

        DeviceManager.getInstance().removeDevice(device);
    }

    @Override
    public void stopSync() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
