/*
 * Binds ResultExampleActivity's RecyclerView field to the view with its id, failing if it is
 * missing or not a RecyclerView, and clears that field on unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class ResultExampleActivity_ViewBinding implements Unbinder {
  private ResultExampleActivity target;

  @UiThread
  public ResultExampleActivity_ViewBinding(ResultExampleActivity target, View source) {
    this.target = target;

    target.mRlvTreatExample = Utils.findRequiredViewAsType(source, R.id.rlv_result_example, "field 'mRlvTreatExample'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultExampleActivity target = this.target;
    // The first unbind sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvTreatExample = null;
  }
}
