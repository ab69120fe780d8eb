/*
 * Binds the splash layout to a SplashActivity. The logo image goes into the activity's field, and
 * two clickable views both call the activity's privacy click handler through debouncing listeners.
 * unbind undoes all of this and may run only once per binding.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * These views are kept so that unbind can detach their listeners later.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;


        target.mLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mLogo'",
                ImageView.class);
        // findRequiredView throws if the id is absent from source. The text names the bound method
        // so that the error shows which binding failed.
        cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickPrivacy'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrivacy(v);
            }
        });
        confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClickPrivacy'");
        // Confirm shares the cancel handler, so onClickPrivacy tells the two apart by the view it
        // receives.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrivacy(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.mLogo = null;

        cancelView.setOnClickListener(null);
        this.cancelView = null;
        confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
