/*
 * Binds the day, week, month and year tab views of StatisticsActivity and sends clicks on all four
 * to its onClickView. Each view is also kept in a field of this binding, so unbind can detach the
 * listeners after it has cleared the activity's fields. The constructor runs first; unbind may run
 * only once.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.CustomTabView;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View viewCtvDay;

  private View viewCtvWeek;

  private View viewCtvMonth;

  private View viewCtvYear;

  @UiThread
  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    // One local variable is reused for the four lookups in turn.
    View view;
    view = Utils.findRequiredView(source, R.id.ctv_day, "field 'mCtvDay' and method 'onClickView'");
    // castView checks that the found view is a CustomTabView before it is stored on the activity.
    target.mCtvDay = Utils.castView(view, R.id.ctv_day, "field 'mCtvDay'", CustomTabView.class);
    viewCtvDay = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier one has been handled,
    // so rapid taps reach onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, so onClickView tells the tabs apart by it.
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_week, "field 'mCtvWeek' and method 'onClickView'");
    target.mCtvWeek = Utils.castView(view, R.id.ctv_week, "field 'mCtvWeek'", CustomTabView.class);
    viewCtvWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_month, "field 'mCtvMonth' and method 'onClickView'");
    target.mCtvMonth = Utils.castView(view, R.id.ctv_month, "field 'mCtvMonth'", CustomTabView.class);
    viewCtvMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_year, "field 'mCtvYear' and method 'onClickView'");
    target.mCtvYear = Utils.castView(view, R.id.ctv_year, "field 'mCtvYear'", CustomTabView.class);
    viewCtvYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtvDay = null;
    target.mCtvWeek = null;
    target.mCtvMonth = null;
    target.mCtvYear = null;

    // The listeners are removed through this binding's own view fields, which stay set after the
    // activity's fields are cleared.
    viewCtvDay.setOnClickListener(null);
    viewCtvDay = null;
    viewCtvWeek.setOnClickListener(null);
    viewCtvWeek = null;
    viewCtvMonth.setOnClickListener(null);
    viewCtvMonth = null;
    viewCtvYear.setOnClickListener(null);
    viewCtvYear = null;
  }
}
