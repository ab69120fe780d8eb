/*
 * Device settings contract: the view renders a BltDevice, its name, timeout, enabled flag, RSSI, a
 * progress maximum and connected, disconnected, retrying or no-device states, and can open
 * settings or an enable dialog. The presenter sets a long duration and handles enable requests and
 * permission results, each against an Activity.
 */
package com.study.vascular.ui.contract;

import android.app.Activity;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.core.connect.BltDevice;

public interface BleSettingsContract {

    interface BleSettingsView extends BaseCallback {

        void showDevice(BltDevice bltDevice);

        void showName(String name);

        void showTimeout(int timeout);

        void showEnabled(boolean enable);

        void showProgress(int max);

        void showConnected();

        void showDisconnected();

        void showRetrying();

        void showNoDevice();

        void showRssi(int rssi);

        void showSettings();

        void showEnableDialog();
    }

    abstract class BleSettingsPresenter extends BasePresenter<BleSettingsView> {

        public abstract void setDuration(long duration);

        public abstract void requestEnable(Activity activity);

        public abstract void onPermissionDenied(Activity activity);

        public abstract void onPermissionGranted(Activity activity);

    }
}
