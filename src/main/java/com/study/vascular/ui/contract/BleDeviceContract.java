/*
 * Device sync contract: the view shows connecting, connected and an int progress, while the
 * abstract presenter starts and stops syncing and binds or unbinds a BltDevice.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.core.connect.BltDevice;

public interface BleDeviceContract {

    interface BleDeviceView extends BaseCallback {

        void showConnecting();

        void showConnected();

        void showProgress(int progress);
    }

    abstract class BleDevicePresenter extends BasePresenter<BleDeviceView> {

        public abstract void startSync();

        public abstract void bindDevice(BltDevice bltDevice);

        public abstract void unbindDevice(BltDevice bltDevice);

        public abstract void stopSync();
    }
}
