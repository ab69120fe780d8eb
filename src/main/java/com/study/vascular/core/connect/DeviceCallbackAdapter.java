/*
 * Gives every DeviceCallback method an empty body, so callers subclass it and override only the
 * events they care about.
 */
package com.study.vascular.core.connect;

public abstract class DeviceCallbackAdapter implements DeviceCallback {
	@Override
	public void onConnected(BltDevice bltDevice) {

	}

	@Override
	public void onStateChanged(BltDevice bltDevice, int deviceState) {

	}

	@Override
	public void onDisconnected(BltDevice bltDevice) {

	}

	@Override
	public void onDeviceRemoved(BltDevice value) {

	}
}
