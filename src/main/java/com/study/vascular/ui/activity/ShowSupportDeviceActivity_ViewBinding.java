/*
 * Binds rlv_support_device into ShowSupportDeviceActivity.mRlvSupportDevice when constructed and
 * clears that field in unbind. The stored target is set to null before the field is cleared, so
 * calling unbind twice throws IllegalStateException rather than touching a released activity.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class ShowSupportDeviceActivity_ViewBinding implements Unbinder {
  private ShowSupportDeviceActivity target;

  @UiThread
  public ShowSupportDeviceActivity_ViewBinding(ShowSupportDeviceActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a RecyclerView, so the layout must keep this id and
    // type.
    target.mRlvSupportDevice = Utils.findRequiredViewAsType(source, R.id.rlv_support_device, "field 'mRlvSupportDevice'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSupportDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvSupportDevice = null;
  }
}
