/*
 * Reacts to Bluetooth adapter power changes. When the adapter turns on, it asks DeviceManager to
 * reconnect the last device, but only in certain app states. When the adapter turns off, it
 * records the value 3 as the connection state in preferences, on the device and in AppState, then
 * posts the device on the EventBus.
 */
package com.study.vascular.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.manager.AppState;
import com.study.vascular.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class BleBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
            return;
        }
        // A missing extra defaults to 0. Only STATE_ON and STATE_OFF are handled, so every other
        // state, including the turning-on and turning-off transitions, does nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                LogUtils.i("BleBroadcast", "蓝牙已开启");
                // Reconnects only if a last device is remembered, AppState reports device state 3,
                // and no sync is running. If any of these fails, the reconnect is skipped.
                if (GlobalDataCenter.getInstance().getLastDevice() != null && AppState.getDeviceState() == 3 &&
                        !AppState.isSyncingFlag()) {
                    /**蓝牙打开的时候，如果存在设备，则进行重连，除开设备正在同步数据的时候**/
                    LogUtils.i("BleBroadcast", "设备存在，自动重连OutConn");
                    DeviceManager.getInstance().reconnect();
                }

                break;
            case BluetoothAdapter.STATE_OFF:
                LogUtils.i("BleBroadcast", "蓝牙已关闭");
                BltDevice device = GlobalDataCenter.getInstance().getLastDevice();
                if (device != null) {
                    /**需要保存设备状态为断开连接**/
                    SpUtils.put("devcie_state", 3);
                    device.setDeviceConnectState(3);
                    AppState.setConnectState(3);
                    // The device object itself is posted, so subscribers read the updated state
                    // from it.
                    EventBus.getDefault().post(device);
                }
                break;
        }
    }
}
