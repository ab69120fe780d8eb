/*
 * Attaches a SupportDeviceAdapter.SupportViewHolder to its row views. The constructor looks up
 * three views by id in the source view and writes them into the holder's fields. unbind sets those
 * fields back to null and drops the holder.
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
 * Binds the row views of a supported device type.
 */
public class SupportDeviceAdapter$SupportViewHolder_ViewBinding implements Unbinder {
    private SupportDeviceAdapter.SupportViewHolder target;

    @UiThread
    public SupportDeviceAdapter$SupportViewHolder_ViewBinding(SupportDeviceAdapter.SupportViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // a different type.
        target.ivDeviceSupport = Utils.findRequiredViewAsType(source, R.id.iv_device_support, "field 'ivDeviceSupport'", ImageView.class);
        target.tvSupportDevice = Utils.findRequiredViewAsType(source, R.id.tv_support_device, "field 'tvSupportDevice'", TextView.class);
        target.tvSupportDescribe = Utils.findRequiredViewAsType(source, R.id.tv_support_describe, "field 'tvSupportDescribe'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportDeviceAdapter.SupportViewHolder target = this.target;
        // unbind may run only once. The target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDeviceSupport = null;
        target.tvSupportDevice = null;
        target.tvSupportDescribe = null;
    }
}
