/*
 * Connects the login button of LoginRegistActivity to its onViewClicked handler and removes that
 * listener on unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

/**
 * Binding for LoginRegistActivity: taps on the HUAWEI ID button go to onViewClicked.
 */
public class LoginRegistActivity_ViewBinding implements Unbinder {
    private LoginRegistActivity target;

    private View loginView;

    @UiThread
    public LoginRegistActivity_ViewBinding(final LoginRegistActivity target, View source) {
        this.target = target;

        // A missing button id throws at bind time; the debouncing listener drops a tap that
        // follows another too quickly.
        loginView = Utils.findRequiredView(source, R.id.btn_hms_login, "method 'onViewClicked'");
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws. Clearing the listener releases the activity it holds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        loginView.setOnClickListener(null);
        loginView = null;
    }
}
