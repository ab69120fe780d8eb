/*
 * Singleton entry point that picks a Controller by product type and routes connect, scan, auth and
 * removal calls to it. init reads the last saved device from GlobalDataCenter and applies its
 * type; controller stays null until that happens, so init must run before any routed call. The
 * controller is replaced only when the recognised type code changes, and each new one listens to
 * GlobalDataCenter. It also holds the wear engine Device treated as current.
 */
package com.study.vascular.core.connect;

import android.content.Context;
import android.os.Build;

import com.huawei.wearengine.device.Device;
import com.study.common.log.LogUtils;
import com.study.common.utils.TimeUtils;
import com.study.vascular.manager.AppState;
import com.study.vascular.utils.BluetoothLocationUtils;

public class DeviceManager implements DeviceManagerContract {
	private static final String TAG = "DevicesManager";

	private Controller controller;
	private DeviceRepository repository;
	private Context context;
	/**
	 * Type code of the active controller; it starts at -1, so any other code builds a controller
	 * on the first applyDeviceType.
	 */
	private int deviceType = -1;
	/**
	 * volatile so the double-checked locking in getInstance never publishes a partly built
	 * instance.
	 */
	private static volatile DeviceManager instance;

	private Device currentDevice;

	public static DeviceManagerContract getInstance() {
		if (instance == null) {
			synchronized (DeviceManager.class) {
				if (instance == null) {
					instance = new DeviceManager();
				}
			}
		}

		return instance;
	}

	private DeviceManager() {
		repository = GlobalDataCenter.getInstance();
	}

	@Override
	public void init(Context context) {
		this.context = context;
		BltDevice dl = repository.getLastDevice();
		// With no saved device, type 0 is passed and recognizeDeviceType decides which controller
		// that means.
		int type = dl != null ? dl.getProductType() : 0;
		applyDeviceType(type);
	}

	@Override
	public void applyDeviceType(int type) {
		DeviceType2 deviceType = DeviceType2.recognizeDeviceType(type);
		updateControllerIfChanged(deviceType);
	}

	public void updateControllerIfChanged(DeviceType2 type) {
		int dt = type.getType();
		LogUtils.w(TAG, "mayUpdateController:" + dt);
		if (deviceType != dt) {
			// The outgoing controller is detached first, so its callbacks no longer reach
			// GlobalDataCenter.
			if (controller != null) {
				controller.setListener(null);
			}
			updateController(context, type);
		}
	}

	private void updateController(Context context, DeviceType2 deviceType) {
		LogUtils.i(TAG, "updateController: " + deviceType);
		controller = createController(context, deviceType);
		controller.setListener(GlobalDataCenter.getInstance());
		this.deviceType = deviceType.getType();
	}

	/**
	 * Maps DEVICE_NONE to a new InvalidController and DEVICE_FROM_WE to the DeviceController2
	 * singleton.
	 */
	private Controller createController(Context context, DeviceType2 deviceType) {
		Controller controller = null;
		switch (deviceType) {
			case DEVICE_NONE:
				LogUtils.e(TAG, "未知设备类型:" + deviceType);
				controller = InvalidController.create();
				break;
			case DEVICE_FROM_WE:
				controller = DeviceController2.getInstance(context);
				break;
		}

		return controller;
	}

	@Override
	public void checkAuth(AuthCallback callback) {
		controller.checkAuth(callback);
	}

	@Override
	public void start() {
		controller.startScan();
	}

	@Override
	public void startScan(ScanTask task) {
		LogUtils.i(TAG, "BT->startScan:" + TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "扫描列表界面触发");
		controller.scan(task);
	}

	@Override
	public void connect2(BltDevice bltDevice, DeviceCallback deviceCallback) {
		LogUtils.i(TAG, "connect() " + bltDevice.getDeviceIdentify());
		// Marks the app as syncing before a user-initiated connect; reconnectDevice clears the
		// same flag for automatic reconnects.
		AppState.setSyncing(true);
		controller.connectDevice(bltDevice, deviceCallback);
	}

	@Override
	public void reconnect() {
		BltDevice bltDevice = GlobalDataCenter.getInstance().getLastDevice();
		if (bltDevice == null) {
			LogUtils.i(TAG, "无设备");
		}
		LogUtils.i(TAG, "有设备,重连");
		reconnectDevice(bltDevice);
	}

	private void reconnectDevice(BltDevice bltDevice) {
		if (bltDevice != null) {
			// For Sensor Pro devices on Android 6.0 and later, the reconnect is skipped while
			// system location is off.
			if (DeviceType2.isSensorProDevice(bltDevice.getProductType())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !BluetoothLocationUtils.isLocationEnabled()) {
					LogUtils.i(TAG, "系统定位未打开，无法进行设备连接");
					return;
				}
			}

			LogUtils.w(TAG, "有设备, 发起自动重连");
			// Switches to the saved device's controller first, so the connect goes to the
			// matching type.
			applyDeviceType(bltDevice.getProductType());
			AppState.setSyncing(false);
			controller.connect(bltDevice.getDeviceIdentify());
		} else {
			LogUtils.i(TAG, "没连接过任何设备");
			controller.removeDevice(bltDevice);
		}
	}

	@Override
	public void removeDevice(BltDevice bltDevice) {
		removeDeviceAndNotify(bltDevice, null);
	}

	@Override
	public void removeDeviceAndNotify(BltDevice bltDevice, RemoveCallback callback) {
		// The current device is cleared only when the removed device's identifier matches its
		// UUID; the disconnect below runs in either case.
		if (currentDevice != null) {
			if (bltDevice.getDeviceIdentify().equals(currentDevice.getUuid())) {
				LogUtils.i(TAG, "设备被删除");
				setCurrentDevice(null);
			}
		} else {
			LogUtils.e(TAG, "目标移出设备为空");
		}

		AppState.setConnectState(5);
		int type = bltDevice.getProductType();
		LogUtils.i(TAG, "removeDevice:" + type);
		DeviceType2 deviceType = DeviceType2.recognizeDeviceType(type);
		// Uses a controller built for the removed device's own type, not the active one, so a
		// device of another type is disconnected through its matching controller; the active
		// controller field is left unchanged.
		createController(context, deviceType).disconnect(bltDevice.getDeviceIdentify(), callback);
	}

	@Override
	public Device getCurrentDevice() {
		return currentDevice;
	}

	@Override
	public void setCurrentDevice(Device currentDevice) {
		this.currentDevice = currentDevice;
	}
}
