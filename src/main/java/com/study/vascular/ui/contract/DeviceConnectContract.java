/*
 * Connection contract: the presenter switches an int mode and connects to a BltDevice using a
 * Context, and the view receives connection state as one int status.
 */
package com.study.vascular.ui.contract;

import android.content.Context;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.core.connect.BltDevice;

public interface DeviceConnectContract {

    interface DeviceConnectView extends BaseCallback {

        void showStatus(int status);
    }

    abstract class DeviceConnectPresenter extends BasePresenter<DeviceConnectView> {

        public abstract void switchMode(int mode);

        public abstract void connect(Context context, BltDevice device);
    }
}
