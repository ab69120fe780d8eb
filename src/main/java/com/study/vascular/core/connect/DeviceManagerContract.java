/*
 * Operations DeviceManager offers the app: setup through init, controller choice by product type,
 * scanning, connect and reconnect, removal, and access to the current device.
 */
package com.study.vascular.core.connect;

import android.content.Context;

import com.huawei.wearengine.device.Device;

public interface DeviceManagerContract {
	void checkAuth(AuthCallback callback);
	void init(Context context);
	void start();
	void applyDeviceType(int productType);
	void startScan(ScanTask task);
	void connect2(BltDevice bltDevice, DeviceCallback deviceCallback);
	void reconnect();
	void removeDevice(BltDevice value);
	Device getCurrentDevice();
	void setCurrentDevice(Device device);
	void removeDeviceAndNotify(BltDevice bltDevice, RemoveCallback removeCallback);
}
