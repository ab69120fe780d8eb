/*
 * Lists the device types from DeviceTypes in a RecyclerView and serves as the adapter's buy
 * listener. A buy tap for type id 0 opens one product page, and any other id opens the store's
 * home page, both through DeviceInfoUtils.openUrl. initData is empty because the list needs
 * nothing from the intent.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.persistence.data.DeviceTypes;
import com.study.vascular.ui.adapter.ShowSupportAdapter;
import com.study.vascular.utils.DeviceInfoUtils;

public class ShowSupportDeviceActivity extends BaseActivity implements ShowSupportAdapter.OnBuyClickListener {

  @BindView(R.id.rlv_support_device)
  RecyclerView mRlvSupportDevice;

  private ShowSupportAdapter adapter;

  @Override
  public void initData(Intent intent) {
  }

  @Override
  public void initView() {
    setToolbarTitle("");

    adapter = new ShowSupportAdapter(this, DeviceTypes.getDeviceTypes(), this);
    mRlvSupportDevice.setAdapter(adapter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_show_support_device;
  }

  @Override
  public void onBuyClick(int typeId) {
    LogUtils.i(TAG, "onBuyItemClick type " + typeId);
    // Only id 0 has its own page; every other id shares the generic store link.
    if (typeId == 0) {
      DeviceInfoUtils.openUrl(this, "https://m.vmall.com/product/10086081129119.html?");
    } else {
      DeviceInfoUtils.openUrl(this, "https://m.vmall.com");
    }
  }
}
