/*
 * Do-nothing Controller for unrecognised device types, giving DeviceManager a controller to route
 * calls to. Every method is empty except checkAuth, which only logs, and scan, which cancels the
 * task at once so its caller still gets a result.
 */
package com.study.vascular.core.connect;

import com.study.common.log.LogUtils;

public class InvalidController implements Controller {
    private InvalidController() {
    }

    static InvalidController create() {
        return new InvalidController();
    }

    @Override
    public void setListener(DeviceRepository listener) {

    }

    @Override
    public void disconnect(String address, RemoveCallback callback) {

    }

    @Override
    public void checkAuth(AuthCallback callback) {
        LogUtils.i("InvalidController", "checkAuth");
    }

    @Override
    public void startScan() {

    }

    @Override
    public void scan(ScanTask task) {
        task.onCancelled();
    }

    @Override
    public void connect(String address) {

    }

    @Override
    public void connectDevice(BltDevice bltDevice, DeviceCallback deviceCallback) {

    }

    @Override
    public void removeDevice(BltDevice device) {

    }
}
