/*
 * Looks up the five required views of DevicePairDetailActivity by id, checks each against its
 * expected class, and stores it in the matching field; unbind sets those fields back to null.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.study.vascular.ui.view.CircleIndicatorView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

/**
 * Binds the five views DevicePairDetailActivity marks with BindView.
 */
public class DevicePairDetailActivity_ViewBinding implements Unbinder {
    private DevicePairDetailActivity target;

    @UiThread
    public DevicePairDetailActivity_ViewBinding(DevicePairDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class, and it names the field in the message.
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", CircleIndicatorView.class);
        target.tvDeviceContent = Utils.findRequiredViewAsType(source, R.id.tv_device_content, "field 'tvDeviceContent'", TextView.class);
        target.vpDeviceImg = Utils.findRequiredViewAsType(source, R.id.vp_device_img, "field 'vpDeviceImg'", ViewPager.class);
        target.btnPairDevice = Utils.findRequiredViewAsType(source, R.id.btn_pair_device, "field 'btnPairDevice'", Button.class);
        // btnBuyDevice is typed as a TextView, so any TextView in the layout under this id is
        // accepted.
        target.btnBuyDevice = Utils.findRequiredViewAsType(source, R.id.btn_buy_device, "field 'btnBuyDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of nulling the fields twice.
        DevicePairDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicatorView = null;
        target.tvDeviceContent = null;
        target.vpDeviceImg = null;
        target.btnPairDevice = null;
        target.btnBuyDevice = null;
    }
}
