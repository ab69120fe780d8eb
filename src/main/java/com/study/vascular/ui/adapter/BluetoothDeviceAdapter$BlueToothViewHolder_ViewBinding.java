/*
 * The constructor finds tv_device_name in the row and stores it on the holder. unbind clears that
 * field and this binding's target, so a second call throws.
 */
package com.study.vascular.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

/**
 * Binds the name view of a scanned device row.
 */
public class BluetoothDeviceAdapter$BlueToothViewHolder_ViewBinding implements Unbinder {
    private BluetoothDeviceAdapter.BlueToothViewHolder target;

    @UiThread
    public BluetoothDeviceAdapter$BlueToothViewHolder_ViewBinding(BluetoothDeviceAdapter.BlueToothViewHolder target, View source) {
        this.target = target;

        // Throws if the row lacks tv_device_name or if that view is not a TextView; the quoted
        // text names the field in the error.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BluetoothDeviceAdapter.BlueToothViewHolder target = this.target;
        // Fails on a repeated unbind, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's reference is cleared; the row view itself is untouched.
        target.tvDeviceName = null;
    }
}
