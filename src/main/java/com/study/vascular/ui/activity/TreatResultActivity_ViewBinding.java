/*
 * Binds the treatment-result layout to a TreatResultActivity. Two text views go into the
 * activity's fields, and the date row and commit button both call onViewClicked through debouncing
 * listeners. unbind clears the fields and listeners and may run only once per binding.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class TreatResultActivity_ViewBinding implements Unbinder {
    private TreatResultActivity target;

    /**
     * Kept so that unbind can remove the click listeners it set.
     */
    private View treatTimeView;
    private View commitView;

    @UiThread
    public TreatResultActivity_ViewBinding(final TreatResultActivity target, View source) {
        this.target = target;


        // Throws if the view is missing or is not a TextView. The message names the field being
        // bound.
        target.mTvTreatTime = Utils.findRequiredViewAsType(source, R.id.tv_treat_time,
                "field 'mTvTreatTime'", TextView.class);
        target.mTvAddContent = Utils.findRequiredViewAsType(source, R.id.tv_treat_add_pic_content,
                "field 'mTvAddContent'", TextView.class);
        // Both views share onViewClicked, which switches on the view id to pick the action.
        treatTimeView = Utils.findRequiredView(source, R.id.ll_treat_time, "method 'onViewClicked'");
        treatTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        commitView = Utils.findRequiredView(source, R.id.btn_result_commit, "method 'onViewClicked'");
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TreatResultActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of touching
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.mTvTreatTime = null;
        target.mTvAddContent = null;

        treatTimeView.setOnClickListener(null);
        this.treatTimeView = null;
        commitView.setOnClickListener(null);
        this.commitView = null;
    }
}
