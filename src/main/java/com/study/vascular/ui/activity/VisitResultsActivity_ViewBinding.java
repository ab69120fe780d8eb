/*
 * Binds the visit-results layout to a VisitResultsActivity. Its two entry views both call
 * onViewClicked through debouncing listeners. unbind removes those listeners and may run only once
 * per binding.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class VisitResultsActivity_ViewBinding implements Unbinder {
    private VisitResultsActivity target;

    /**
     * Kept so that unbind can detach the listeners; no activity fields are bound.
     */
    private View questionnaireView;
    private View visitResultView;

    @UiThread
    public VisitResultsActivity_ViewBinding(final VisitResultsActivity target, View source) {
        this.target = target;


        // Throws if the id is missing. The message names the target method.
        questionnaireView = Utils.findRequiredView(source, R.id.questionnaire, "method 'onViewClicked'");
        questionnaireView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        visitResultView = Utils.findRequiredView(source, R.id.visit_result, "method 'onViewClicked'");
        visitResultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitResultsActivity target = this.target;
        // A repeat unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;



        questionnaireView.setOnClickListener(null);
        this.questionnaireView = null;
        visitResultView.setOnClickListener(null);
        this.visitResultView = null;
    }
}
