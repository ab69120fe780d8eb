/*
 * Binds DeviceFragment's two RecyclerViews and its guide ViewStub from the source view by id,
 * failing on a missing or mistyped view. unbind nulls those three fields. It may run only once,
 * since it clears the stored fragment and throws if it finds it already null.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.rcvDeviceConn = Utils.findRequiredViewAsType(source, R.id.rcv_device_conn, "field 'rcvDeviceConn'", RecyclerView.class);
    target.rcvSupportDevice = Utils.findRequiredViewAsType(source, R.id.rcv_support_device, "field 'rcvSupportDevice'", RecyclerView.class);
    target.vsGuideDevice = Utils.findRequiredViewAsType(source, R.id.vs_guide_device, "field 'vsGuideDevice'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDeviceConn = null;
    target.rcvSupportDevice = null;
    target.vsGuideDevice = null;
  }
}
