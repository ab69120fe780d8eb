/*
 * Binds the StatsFragment's views from an inflated layout and sends clicks on the center date, the
 * right icon and the left icon to the fragment's single onViewClicked handler. The constructor
 * looks up each view by id, stores it in the fragment's fields and keeps the three clickable views
 * locally. unbind reverses this: it nulls the fragment's fields and detaches the three listeners.
 * The constructor needs the layout to be inflated, and unbind may run only once, because a second
 * call throws.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.PulseVelocityView;

public class StatsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private StatsFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields have been cleared.
   */
  private View viewCenterDate;

  private View viewRight;

  private View viewLeft;

  @UiThread
  public StatsFragment_ViewBinding(final StatsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if this id is not in the layout, so every id bound here must exist
    // in the layout being bound; the description string only goes into that error message.
    view = Utils.findRequiredView(source, R.id.tv_center_date, "field 'mTvDate' and method 'onViewClicked'");
    target.mTvDate = Utils.castView(view, R.id.tv_center_date, "field 'mTvDate'", TextView.class);
    viewCenterDate = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_center_time, "field 'mTvTime'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_pluse_velocity, "field 'mTvSpeed'", TextView.class);
    target.mTvMax = Utils.findRequiredViewAsType(source, R.id.tv_max_pwv, "field 'mTvMax'", TextView.class);
    target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg_pwv, "field 'mTvAvg'", TextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min_pwv, "field 'mTvMin'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_statis_title, "field 'mTvTitle'", TextView.class);
    target.mPvv = Utils.findRequiredViewAsType(source, R.id.view_pulse_velocity, "field 'mPvv'", PulseVelocityView.class);
    target.mTvDetectNumber = Utils.findRequiredViewAsType(source, R.id.tv_detect_number, "field 'mTvDetectNumber'", TextView.class);
    // The left arrow gets only a click handler; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsFragment target = this.target;
    // Stops a second unbind, since the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mIvRight = null;
    target.mTvTime = null;
    target.mTvSpeed = null;
    target.mTvMax = null;
    target.mTvAvg = null;
    target.mTvMin = null;
    target.mTvTitle = null;
    target.mPvv = null;
    target.mTvDetectNumber = null;

    viewCenterDate.setOnClickListener(null);
    viewCenterDate = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
