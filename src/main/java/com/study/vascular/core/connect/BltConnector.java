/*
 * Implements the device gateway on top of the Wear Engine bonded-device list. Scan, reconnect and
 * the guide-device report each query that list and move onto TaskExecutor before calling back,
 * while pairing calls back directly. The last confirmed connected device is kept in watch and
 * passed to DeviceManager through onDeviceConnected. Disconnect and release only drop local
 * references, and toErrorCode translates Wear Engine failures.
 */
package com.study.vascular.core.connect;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.common.WearEngineErrorCode;
import com.huawei.wearengine.device.Device;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.AppState;
import com.study.vascular.utils.TaskExecutor;

import java.util.List;

/**
 * 经华为运动健康的穿戴服务（Wear Engine）接入手表：运动健康中已绑定的手表就是可扫描、可连接的设备。
 * 查询结果在工作线程回调给控制器和调用方；配对（connectDevice）的结果在主线程回调。
 */
class BltConnector implements DeviceGateway {
    private static final String TAG = "BltConnector";

    private Context context;
    /**
     * Receives the reconnect, failure and guide-device events.
     */
    private DeviceController2 controller;
    /**
     * 最近一次连上的穿戴设备，连接成功后交给 DeviceManager，测量从它读取数据。
     */
    private Device watch;

    BltConnector(Context context, DeviceController2 controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public void start() {
        // No setup is needed, since every operation queries the bonded list when it is called.
        LogUtils.i(TAG, "start");
    }

    @Override
    public void checkAuth(AuthCallback callback) {
        // Forwards the checker's code unchanged, 0 meaning authorized.
        WearApiChecker.getInstance().checkApi(callback::onResult);
    }

    /**
     * 运动健康中没有绑定设备时以 2000 结束。
     */
    @Override
    public void scan(ScanTask task) {
        queryBondedDevices(devices -> {
            if (devices.isEmpty()) {
                task.onScanFailed(2000, "no bonded device");
                return;
            }
            for (Device device : devices) {
                // Every bonded device is reported, connected or not, before the scan ends.
                task.onDeviceScanned(BltDevice.createDevice(device));
            }
            task.onScanFinished("");
        }, e -> task.onScanFailed(toErrorCode(e), e.getMessage()));
    }

    /**
     * 重连：找到已连接的设备即上报连接成功；设备未连接时上报断开；没找到时上报扫描结束，由控制器决定是否重试。
     */
    @Override
    public void connect(String address) {
        queryBondedDevices(devices -> {
            Device device = find(devices, address);
            if (device == null) {
                // The controller gets back the address it asked for, so it can tell which
                // reconnect found nothing.
                controller.onScanFinished(address);
                return;
            }
            BltDevice bltDevice = BltDevice.createDevice(device);
            // The device is reported as discovered before its state, so the controller knows it
            // before handling connected or disconnected.
            controller.onDeviceDiscovered(bltDevice);
            if (device.isConnected()) {
                // Stored before notifying, so the matching onDeviceConnected call can hand it to
                // DeviceManager.
                watch = device;
                controller.notifyConnected(bltDevice);
            } else {
                controller.onDeviceDisconnected(bltDevice);
            }
        }, e -> controller.onScanFailure(toErrorCode(e), address));
    }

    /**
     * 配对：设备须在运动健康中已连接，否则以 2001 失败（引导去运动健康）。结束时清除 DeviceManager 置上的同步标记，
     * 之后蓝牙重新打开时可以自动重连。
     */
    @Override
    public void connectDevice(BltDevice bltDevice, DeviceCallback deviceCallback) {
        // 调用方在回调里直接弹提示框和 Toast，配对结果留在主线程回调
        HiWear.getDeviceClient(context).getBondedDevices().addOnSuccessListener(devices -> {
            Device device = find(devices, bltDevice.getDeviceIdentify());
            // A bonded watch that is not connected fails the same way as an unknown one.
            if (device == null || !device.isConnected()) {
                onConnectFailed(bltDevice, deviceCallback, 2001);
                return;
            }
            BltDevice connected = BltDevice.createDevice(device);
            watch = device;
            AppState.setSyncing(false);
            deviceCallback.onConnected(connected);
            controller.notifyConnected(connected);
        }).addOnFailureListener(e -> onConnectFailed(bltDevice, deviceCallback, toErrorCode(e)));
    }

    private void onConnectFailed(BltDevice bltDevice, DeviceCallback deviceCallback, int error) {
        // The sync flag is cleared on failure as well, as on the success path.
        AppState.setSyncing(false);
        controller.onConnectFailed(bltDevice, error);
        deviceCallback.onStateChanged(bltDevice, error);
    }

    /**
     * 手表由运动健康管理，这里只让本应用忘记该设备。
     */
    @Override
    public void disconnect(String address, RemoveCallback callback) {
        // Only the stored watch with this address is dropped; a stored watch with another address
        // stays.
        if (watch != null && watch.getUuid().equals(address)) {
            watch = null;
        }
        BltDevice removed = null;
        List<BltDevice> devices = GlobalDataCenter.getInstance().getAllDevices();
        if (devices != null) {
            for (BltDevice device : devices) {
                // If the list holds several entries with this address, the last one is removed.
                if (device.getDeviceIdentify().equals(address)) {
                    removed = device;
                }
            }
        }
        if (removed != null) {
            GlobalDataCenter.getInstance().removeDevice(removed);
        }
        if (callback != null) {
            // Reports code 0 on every call, with null when no device matched.
            callback.onResult(0, removed);
        }
    }

    /**
     * 本应用没有可重连的设备（bltDevice 为 null）时，把运动健康中已连接的手表作为引导设备上报；
     * 没有已连接的手表时设备标识为 "null"。
     */
    @Override
    public void removeDevice(@Nullable BltDevice bltDevice) {
        if (bltDevice != null) {
            // A known device needs no guide, so the call does nothing.
            return;
        }
        queryBondedDevices(devices -> {
            BltDevice guide = new BltDevice("null");
            for (Device device : devices) {
                if (device.isConnected()) {
                    // With several connected watches, the last one in the list is reported.
                    guide = BltDevice.createDevice(device);
                }
            }
            controller.onDeviceDisconnected(guide);
        }, e -> controller.onScanFailure(toErrorCode(e), ""));
    }

    /**
     * 连接成功后把对应的穿戴设备交给 DeviceManager。
     */
    void onDeviceConnected(BltDevice device) {
        // The identifier must match the stored watch, so a notice about another device leaves
        // DeviceManager unchanged.
        if (watch != null && watch.getUuid().equals(device.getDeviceIdentify())) {
            DeviceManager.getInstance().setCurrentDevice(watch);
        }
    }

    void release() {
        watch = null;
    }

    private void queryBondedDevices(OnSuccessListener<List<Device>> onSuccess, OnFailureListener onFailure) {
        // Both outcomes are handed to TaskExecutor instead of running where Wear Engine delivers
        // them.
        HiWear.getDeviceClient(context).getBondedDevices()
                .addOnSuccessListener(devices -> TaskExecutor.instance.execute(() -> onSuccess.onSuccess(devices)))
                .addOnFailureListener(e -> TaskExecutor.instance.execute(() -> onFailure.onFailure(e)));
    }

    private static Device find(List<Device> devices, String uuid) {
        for (Device device : devices) {
            // The first device with the identifier wins; null means none matched.
            if (device.getUuid().equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 穿戴服务错误转为界面错误码：未安装运动健康为 1003，其余为穿戴服务错误码。
     */
    private static int toErrorCode(Exception e) {
        LogUtils.w(TAG, "wear engine error: " + e.getMessage());
        // The code is parsed from the exception message.
        int code = WearEngineErrorCode.getErrorCodeFromErrorMsg(e.getMessage());
        return code == WearEngineErrorCode.ERROR_CODE_HEALTH_NOT_INSTALLED ? 1003 : code;
    }
}
