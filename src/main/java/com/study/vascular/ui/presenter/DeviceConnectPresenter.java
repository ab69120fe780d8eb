package com.study.vascular.ui.presenter;

import android.content.Context;

import com.study.common.log.LogUtils;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.manager.AppState;
import com.study.vascular.ui.contract.DeviceConnectContract;
import com.study.vascular.utils.SpUtils;

public class DeviceConnectPresenter extends DeviceConnectContract.DeviceConnectPresenter {

    @Override
    public void connect(Context context, BltDevice device) {
        // Every state change sets the app connect state to 4, whatever state is reported, and then
        // forwards the state to the view if attached.
        DeviceManager.getInstance().connect2(device, new DeviceCallbackAdapter() {
            @Override
            public void onStateChanged(BltDevice device, int state) {
                super.onStateChanged(device, state);
                AppState.setConnectState(4);
                if (view != null) {
                    LogUtils.i(TAG, "mView存在");
                    view.showStatus(state);
                } else {
                    LogUtils.i(TAG, "mView不存在");
                }
            }
        });

    }

    @Override
    public void switchMode(int mode) {
        // Stored under the key spelled "devcie_state"; any reader must use exactly that spelling.
        SpUtils.put("devcie_state", mode);
    }
}
