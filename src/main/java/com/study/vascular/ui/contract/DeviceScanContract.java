/*
 * Scan-and-pick contract: the view shows scanning, int state and status codes, the device-type
 * list and the selected type, found devices, a connected device and progress. The presenter
 * starts, stops and refreshes the scan, searches by name, selects a type or device by list
 * position, checks a permission for an int type against an Activity, and connects a device.
 */
package com.study.vascular.ui.contract;

import android.app.Activity;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.persistence.bean.DeviceType;

import java.util.List;

public interface DeviceScanContract {

    interface DeviceScanView extends BaseCallback {

        void showScanning();

        void showState(int state);

        void showStatus(int status);

        void showDeviceTypes(List<DeviceType> typeList);

        void showDeviceType(DeviceType type);

        void showDeviceConnected(BltDevice device);

        void showDevices(List<BltDevice> bltDevices);

        void showProgress(int progress);
    }

    abstract class DeviceScanPresenter extends BasePresenter<DeviceScanView> {

        public abstract void selectDevice(int position);

        public abstract void checkPermission(int type, Activity act);

        public abstract void connectDevice2(BltDevice device);

        public abstract void startScan();

        public abstract void stopScan();

        public abstract void selectType(int position);

        public abstract void searchDevice(String name);

        public abstract void refreshDevices();
    }
}
