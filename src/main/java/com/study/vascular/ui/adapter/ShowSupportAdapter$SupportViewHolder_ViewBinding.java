/*
 * Connects the three views of a ShowSupportAdapter.SupportViewHolder to their ids, and disconnects
 * them again. The constructor looks up each id in the row view and fails if a view is missing or
 * of another type. unbind clears the holder's fields and may run only once.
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

public class ShowSupportAdapter$SupportViewHolder_ViewBinding implements Unbinder {
    private ShowSupportAdapter.SupportViewHolder target;

    @UiThread
    public ShowSupportAdapter$SupportViewHolder_ViewBinding(ShowSupportAdapter.SupportViewHolder target, View source) {
        this.target = target;

        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.ivSupportDevice = Utils.findRequiredViewAsType(source, R.id.iv_support_device, "field 'ivSupportDevice'", ImageView.class);
        target.tvBuyDevice = Utils.findRequiredViewAsType(source, R.id.tv_buy_device, "field 'tvBuyDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowSupportAdapter.SupportViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
         this.target = null;

        target.tvDeviceName = null;
        target.ivSupportDevice = null;
        target.tvBuyDevice = null;
    }
}
