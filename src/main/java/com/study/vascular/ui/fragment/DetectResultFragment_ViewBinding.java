/*
 * View binding for DetectResultFragment: the constructor assigns thirteen view fields from the
 * inflated layout and installs the click listeners, and unbind reverses both steps. Views that are
 * both a field and a click target are looked up once and then cast, so field and listener refer to
 * the same view. The constructor must run on the UI thread, and unbind may run only once after it.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.DashBoardView;

/**
 * Binds the result-screen fields and routes clicks from six views to onViewClicked. The statement
 * text gets only a listener, no field. The click views are kept so unbind can detach their
 * listeners.
 */
public class DetectResultFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private DetectResultFragment target;

  private View tryAgainClick;
  private View historyClick;
  private View overviewClick;
  private View statementClick;
  private View pulseValueClick;
  private View pulseSpeedClick;

  @UiThread
  public DetectResultFragment_ViewBinding(final DetectResultFragment target, View source) {
    this.target = target;

    target.resultTime = Utils.findRequiredViewAsType(source, R.id.result_time, "field 'resultTime'", TextView.class);
    target.resultTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'resultTitle'", DashBoardView.class);
    // This field is declared as a plain View in the fragment, so it is looked up without a type
    // cast.
    target.resultHeadLayout = Utils.findRequiredView(source, R.id.result_head_layout, "field 'resultHeadLayout'");
    target.resultDescription = Utils.findRequiredViewAsType(source, R.id.result_description, "field 'resultDescription'", TextView.class);
    target.mLlPulseSpeed = Utils.findRequiredViewAsType(source, R.id.ll_pulse_speed, "field 'mLlPulseSpeed'", LinearLayout.class);
    target.mCurrentAge = Utils.findRequiredViewAsType(source, R.id.tv_current_age, "field 'mCurrentAge'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing id reports both; castView
    // then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.pulse_value, "field 'pulseValue' and method 'onViewClicked'");
    target.pulseValue = Utils.castView(view, R.id.pulse_value, "field 'pulseValue'", TextView.class);
    pulseValueClick = view;
    // The Butter Knife debouncing listener ignores a click that closely follows another; each of
    // these listeners forwards to the same onViewClicked, which tells the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pulse_speed, "field 'pulseSpeed' and method 'onViewClicked'");
    target.pulseSpeed = Utils.castView(view, R.id.pulse_speed, "field 'pulseSpeed'", TextView.class);
    pulseSpeedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_again, "field 'tryAgain' and method 'onViewClicked'");
    target.tryAgain = Utils.castView(view, R.id.try_again, "field 'tryAgain'", Button.class);
    tryAgainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_history, "field 'mBtnHistory' and method 'onViewClicked'");
    target.mBtnHistory = Utils.castView(view, R.id.view_history, "field 'mBtnHistory'", Button.class);
    historyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_overview, "field 'mBtnWave' and method 'onViewClicked'");
    target.mBtnWave = Utils.castView(view, R.id.view_overview, "field 'mBtnWave'", Button.class);
    overviewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSymptomsContainer = Utils.findRequiredViewAsType(source, R.id.ll_symptoms_container, "field 'mLlSymptomsContainer'", LinearLayout.class);
    target.mRlMantleDest = Utils.findRequiredViewAsType(source, R.id.img_result_bg, "field 'mRlMantleDest'", ImageView.class);
    // No field uses this view, so only the method is named in the lookup description.
    view = Utils.findRequiredView(source, R.id.tv_result_statement, "method 'onViewClicked'");
    statementClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectResultFragment target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultTime = null;
    target.resultTitle = null;
    target.resultHeadLayout = null;
    target.pulseValue = null;
    target.pulseSpeed = null;
    target.resultDescription = null;
    target.mLlPulseSpeed = null;
    target.mCurrentAge = null;
    target.tryAgain = null;
    target.mBtnHistory = null;
    target.mBtnWave = null;
    target.mLlSymptomsContainer = null;
    target.mRlMantleDest = null;

    // Each listener captures the fragment, so removing it keeps the views from holding on to the
    // fragment after unbind.
    tryAgainClick.setOnClickListener(null);
    tryAgainClick = null;
    historyClick.setOnClickListener(null);
    historyClick = null;
    overviewClick.setOnClickListener(null);
    overviewClick = null;
    statementClick.setOnClickListener(null);
    statementClick = null;
    pulseValueClick.setOnClickListener(null);
    pulseValueClick = null;
    pulseSpeedClick.setOnClickListener(null);
    pulseSpeedClick = null;
  }
}
