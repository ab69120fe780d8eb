/*
 * Wires the agreement and privacy links of AgreementsActivity to its onViewClicked handler; unbind
 * removes those listeners and drops the target.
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
 * Binding for AgreementsActivity: both links go to onViewClicked, which tells them apart by id.
 */
public class AgreementsActivity_ViewBinding implements Unbinder {
    private AgreementsActivity target;

    private View agreementView;
    private View privacyView;

    @UiThread
    public AgreementsActivity_ViewBinding(final AgreementsActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from the layout, quoting the text given
        // here; the debouncing listener drops a tap that follows another too quickly.
        agreementView = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        privacyView = Utils.findRequiredView(source, R.id.tv_privacy_statement, "method 'onViewClicked'");
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws. Clearing the listeners keeps the views from holding the activity
        // after it is gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        agreementView.setOnClickListener(null);
        agreementView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
