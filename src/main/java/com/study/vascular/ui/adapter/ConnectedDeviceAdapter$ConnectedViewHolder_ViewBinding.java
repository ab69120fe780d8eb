/*
 * Assigns six row views of a ConnectedViewHolder by id in the constructor and nulls all six on
 * unbind. No click listeners are set here, so unbind has nothing else to detach. Every lookup is
 * required, so the row layout must contain all six ids with matching types.
 */
package com.study.vascular.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

/**
 * Binds the row views of a connected device.
 */
public class ConnectedDeviceAdapter$ConnectedViewHolder_ViewBinding implements Unbinder {
    private ConnectedDeviceAdapter.ConnectedViewHolder target;

    @UiThread
    public ConnectedDeviceAdapter$ConnectedViewHolder_ViewBinding(ConnectedDeviceAdapter.ConnectedViewHolder target, View source) {
        this.target = target;

        // Each call throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceConnectState = Utils.findRequiredViewAsType(source, R.id.tv_device_connect_state, "field 'tvDeviceConnectState'", TextView.class);
        target.tvDeviceConnect = Utils.findRequiredViewAsType(source, R.id.tv_device_connect, "field 'tvDeviceConnect'", TextView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        // ivLoadingTip is requested as a TextView, so the view with id iv_loading_tip must be one.
        target.ivLoadingTip = Utils.findRequiredViewAsType(source, R.id.iv_loading_tip, "field 'ivLoadingTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectedDeviceAdapter.ConnectedViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the holder's references in the same order they were bound.
        target.ivDeviceIcon = null;
        target.tvDeviceName = null;
        target.tvDeviceConnectState = null;
        target.tvDeviceConnect = null;
        target.ivLoading = null;
        target.ivLoadingTip = null;
    }
}
