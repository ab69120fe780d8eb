/*
 * Connects CityPickerActivity's city list field to its layout view, and sets the field back to
 * null on unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class CityPickerActivity_ViewBinding implements Unbinder {
    private CityPickerActivity target;

    @UiThread
    public CityPickerActivity_ViewBinding(CityPickerActivity target, View source) {
        this.target = target;

        target.mLlCityList = Utils.findRequiredViewAsType(source, R.id.ll_city_list, "field 'mLlCityList'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityPickerActivity target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlCityList = null;
    }
}
