/*
 * Fills rlvDayAll of DayAllDataActivity with the required RecyclerView on construction and sets it
 * back to null on unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class DayAllDataActivity_ViewBinding implements Unbinder {
  private DayAllDataActivity target;

  @UiThread
  public DayAllDataActivity_ViewBinding(DayAllDataActivity target, View source) {
    this.target = target;

    target.rlvDayAll = Utils.findRequiredViewAsType(source, R.id.rlv_day_all, "field 'rlvDayAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view field can still be
    // nulled; a second unbind throws.
    DayAllDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvDayAll = null;
  }
}
