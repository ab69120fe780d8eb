/*
 * Wires the six question rows of a HelpActivity layout to its onViewClicked. The constructor looks
 * up each required view and installs a DebouncingOnClickListener that forwards the clicked view.
 * unbind clears every listener and reference, and may run only once.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class HelpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-unbound flag.
   */
  private HelpActivity target;

  private View questionConnectDevice;

  private View questionWearDevice;

  private View questionPwvChange;

  private View questionGetStablePwv;

  private View questionResultProblem;

  private View questionThirdOpen;

  /**
   * findRequiredView throws when an id is missing from the source view, naming the bound method in
   * its message.
   */
  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.question_connect_device, "method 'onViewClicked'");
    questionConnectDevice = view;
    // DebouncingOnClickListener drops clicks that follow too closely, on top of the ClickFilter
    // check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_wear_device, "method 'onViewClicked'");
    questionWearDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_pwv_change, "method 'onViewClicked'");
    questionPwvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_get_stable_pwv, "method 'onViewClicked'");
    questionGetStablePwv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_result_problem, "method 'onViewClicked'");
    questionResultProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_third_open, "method 'onViewClicked'");
    questionThirdOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Each listener is removed before its field is
   * cleared, so the views no longer point back at the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    questionConnectDevice.setOnClickListener(null);
    questionConnectDevice = null;
    questionWearDevice.setOnClickListener(null);
    questionWearDevice = null;
    questionPwvChange.setOnClickListener(null);
    questionPwvChange = null;
    questionGetStablePwv.setOnClickListener(null);
    questionGetStablePwv = null;
    questionResultProblem.setOnClickListener(null);
    questionResultProblem = null;
    questionThirdOpen.setOnClickListener(null);
    questionThirdOpen = null;
  }
}
