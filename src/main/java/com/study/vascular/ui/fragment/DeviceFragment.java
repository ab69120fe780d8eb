/*
 * Runs the device screen. It lists connected devices and supported device types in two
 * RecyclerViews and forwards taps to a DevicePresenter. The presenter's callbacks come back as
 * list refreshes, dialogs, toasts or activity launches. A connection starts with an asynchronous
 * API check, and its error code picks the next step. EventBus events, registered in initData and
 * unregistered in onDestroy, show or hide a lazily inflated guide card and reset the stored device
 * states.
 */
package com.study.vascular.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.DeviceType2;
import com.study.vascular.core.connect.ConnectErrorHelper;
import com.study.vascular.core.connect.WearApiChecker;
import com.study.vascular.manager.AppState;
import com.study.vascular.manager.store.AppStoreNavigator;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.bean.DeviceType;
import com.study.vascular.ui.callback.LinkSpan;
import com.study.vascular.ui.activity.DeviceDetailActivity;
import com.study.vascular.ui.activity.DevicePairDetailActivity;
import com.study.vascular.ui.activity.ShowH5Activity;
import com.study.vascular.ui.activity.ShowSupportDeviceActivity;
import com.study.vascular.ui.adapter.ConnectedDeviceAdapter;
import com.study.vascular.ui.adapter.SupportDeviceAdapter;
import com.study.vascular.ui.contract.DeviceScanContract;
import com.study.vascular.ui.presenter.DevicePresenter;
import com.study.vascular.utils.ClickFilter;
import com.study.common.utils.HuaweiHealthLauncher;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.AppNameHelper;
import com.study.vascular.utils.BluetoothLocationUtils;
import com.study.vascular.utils.DeviceInfoUtils;
import com.obrora.extra.dialog.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseFragment implements View.OnClickListener,
    ConnectedDeviceAdapter.OnDeviceActionListener, SupportDeviceAdapter.OnSupportItemClickListener,
    DeviceScanContract.DeviceScanView {


  @BindView(R.id.rcv_device_conn)
  RecyclerView rcvDeviceConn;
  @BindView(R.id.rcv_support_device)
  RecyclerView rcvSupportDevice;

  /**
   * Created and attached in initData. The view callbacks and click handlers below dereference it,
   * so initData must run before them.
   */
  private DeviceScanContract.DeviceScanPresenter presenter;
  private ConnectedDeviceAdapter connectedAdapter;
  private SupportDeviceAdapter supportAdapter;
  /**
   * The same list instance the connected adapter was built with on the first showDevices call.
   * resetDeviceState mutates its entries and needs both this list and the adapter to exist.
   */
  private List<BltDevice> devices;
  /**
   * Device read from the "guide_device" key. When present, initView shows the guide card for it
   * right away. A null bundle would throw at the read in initData.
   */
  private BltDevice extra;
  /**
   * Inflated guide card, null until showGuideView first runs. The event handlers check for null
   * before hiding it.
   */
  private View mContentView;
  @BindView(R.id.vs_guide_device)
  ViewStub vsGuideDevice;
  /**
   * Last position passed to onConnectClick, reused by onActivityResult. It stays -1 if no connect
   * click came first.
   */
  private int position = -1;
  /**
   * Starts true, so onResume skips the reconnect check until onHiddenChanged(false) has marked the
   * fragment visible.
   */
  private boolean hidden = true;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_devices;
  }

  @Override
  public void initData(Bundle bundle) {
    // Registering also delivers the last posted sticky EventBusBean to onNetWorkOn during this
    // call.
    EventBus.getDefault().register(DeviceFragment.this);
    presenter = new DevicePresenter();
    attachPresenter(presenter);

    extra = bundle.getParcelable("guide_device");
  }

  @Override
  public void initView(View view) {
    TextView title = view.findViewById(R.id.tv_title);
    title.setText(R.string.device);
    title.setBackgroundResource(R.color.color_home_bg);

    presenter.startScan();
    presenter.stopScan();
    if (extra != null) {
      showGuideView(extra);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    this.hidden = hidden;
    if (!hidden) {
      LogUtils.i(TAG, "onHiddenChanged调用的OutConn");
      disconnectOnLeave();
    }
  }

  /**
   * 保存的设备状态不为 2 时，交给 DeviceManager 处理
   */
  private void disconnectOnLeave() {
    // The key is read exactly as spelled. With no stored value the default 3 differs from 2, so a
    // missing value triggers a reconnect.
    if (SpUtils.getInt("devcie_state", 3) != 2) {
      DeviceManager.getInstance().reconnect();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!hidden && !SpUtils.getBoolean("KEY_IN_APP", false)) {
      LogUtils.i(TAG, "onResume调用的OutConn");
      disconnectOnLeave();
    }
    SpUtils.putBoolean("KEY_IN_APP", false);
  }

  /**
   * 异步检查接口，并根据结果更新ui
   *
   * @param position 该设备在adapter中的下标
   */
  @Override
  public void onConnectClick(int position) {
    // Stored before the asynchronous check, so onActivityResult can repeat the permission check
    // for the same item once request 10002 returns.
    this.position = position;

    WearApiChecker.getInstance().checkApi(errorCode -> onCheckApiResult(position, errorCode));
  }

  /**
   * Error 0 moves on to the presenter's permission check, and 1002 only shows a toast. -2 and 1004
   * offer a dialog whose positive button launches the health app. Any other code is ignored.
   */
  private void onCheckApiResult(int position, int errorCode) {
    LogUtils.i(TAG, "checkApi code: " + errorCode);
    switch (errorCode) {

      case 0:
        presenter.checkPermission(position, mActivity);
        break;

      case 1002: //未安装运动健康
        showToast(mActivity.getString(R.string.toast_no_health_app));
        break;

      case -2:
      case 1004: //运动健康版本不匹配
        new CommonDialog.Builder(mActivity)
            .setTitle(R.string.hint)
            .setMessage(R.string.toast_healthapp_version_error)
            .setPositiveListener(this::openHealthAppStore)
            .build()
            .show(mActivity.getFragmentManager(), TAG);
        break;
      default:
        break;
    }
  }

  private void openHealthAppStore(View v) {
    HuaweiHealthLauncher.launchHuaweiHealth(mActivity);
  }

  /**
   * @param position 点击位置
   */
  @Override
  public void onItemClick2(int position) {
    // When the filter returns true, the click is ignored and selectDevice is not called.
    if (ClickFilter.getInstance().isRepeatedClickById(position)) {
      return;
    }
    presenter.selectDevice(position);
  }

  @Override
  public void onDeviceConnected(String macAddress) {
    presenter.searchDevice(macAddress);
  }

  /**
   * 展示已连接的设备
   *
   * @param list 已连接设备
   */
  @Override
  public void showDevices(List<BltDevice> list) {
    // Only the first call builds the adapter, around this list instance. Later calls reassign the
    // field and post notifyDataSetChanged to the UI thread, while the adapter keeps the instance
    // it was built with.
    devices = list;
    if (connectedAdapter == null) {
      rcvDeviceConn.setHasFixedSize(true);
      connectedAdapter = new ConnectedDeviceAdapter(getContext(), devices);
      connectedAdapter.setListener(this);
      rcvDeviceConn.setLayoutManager(new LinearLayoutManager(getContext()));
      rcvDeviceConn.setAdapter(connectedAdapter);
    } else {
      mActivity.runOnUiThread(this::refreshConnectedList);
    }
  }

  private void refreshConnectedList() {
    connectedAdapter.notifyDataSetChanged();
  }

  /**
   * 请求打开蓝牙
   */
  @Override
  public void showScanning() {
    // Asks the system to turn Bluetooth on. The answer arrives in onActivityResult under request
    // code 10002.
    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    startActivityForResult(intent, 10002);
  }

  /**
   * 展示设备类型列表
   *
   * @param list 支持的类型
   */
  @Override
  public void showDeviceTypes(List<DeviceType> list) {
    // Unlike showDevices, every call builds a fresh adapter for the given list.
    rcvSupportDevice.setHasFixedSize(true);
    rcvSupportDevice.setNestedScrollingEnabled(false);
    supportAdapter = new SupportDeviceAdapter(getContext(), list);
    supportAdapter.setListener(this);
    rcvSupportDevice.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvSupportDevice.setAdapter(supportAdapter);
  }

  /**
   * 跳转设备配对详情活动
   */
  @Override
  public void showDeviceType(DeviceType deviceType) {
    DevicePairDetailActivity.start(getContext(), deviceType);
  }

  /**
   * 跳转设备详情活动
   */
  @Override
  public void showDeviceConnected(BltDevice device) {
    DeviceDetailActivity.start(mActivity, device);
  }

  /**
   * 刷新某一设备item
   */
  private void refreshItem(int position) {
    connectedAdapter.notifyItemChanged(position);
  }

  @Override
  public void showProgress(int position) {
    mActivity.runOnUiThread(() -> refreshItem(position));
  }

  @Override
  public void showState(int position) {
    // Unlike showProgress, this notifies on the calling thread, so it must be called on the UI
    // thread.
    connectedAdapter.notifyItemChanged(position);
  }

  /**
   * 展示状态信息
   *
   * @param error 错误码
   */
  @Override
  public void showStatus(int error) {
    LogUtils.i(TAG, "onConnectFailed " + error);
    // 2001 offers to launch the health app, and 2000 and 2002 show the support hint with its
    // clickable tail. 1000 asks for permission, and 1001 shows a message chosen by
    // ConnectErrorHelper. 1002 and 1003 show the not-installed toast, 3002 is only logged, and
    // other codes do nothing.
    if (error == 2001) {
      CommonDialog commonDialog = new CommonDialog.Builder(mActivity)
          .setTitle(R.string.note)
          .setMessage(R.string.forward_to_huawei_health)
          .setPositiveListener(this::openHuaweiHealthForward).build();
      commonDialog.show(mActivity.getFragmentManager(), TAG);
    } else if (error == 2002 || error == 2000) {
      CommonDialog commonDialog = new CommonDialog.Builder(mActivity)
          .setTitle(R.string.note)
          .setMessage(buildSupportHint())
          .setPositiveListener(this::openHealthAppAgain).build();
      commonDialog.show(mActivity.getFragmentManager(), TAG);
    } else if (error == 1000) { //请求权限
      showPermissionDialog();
    } else if (error == 1001) {
      showToast(getString(ConnectErrorHelper.getErrorResId()));
    } else if (error == 1002 || error == 1003) { //未安装
      showToast(getString(R.string.toast_no_health_app));
    } else if (error == 3002) {
      LogUtils.w(TAG, "活见鬼，设备竟然不支持了。");
    }
  }

  private void openHuaweiHealthForward(View v) {
    HuaweiHealthLauncher.launchHuaweiHealth(mActivity);
  }

  private void openHealthAppAgain(View v) {
    HuaweiHealthLauncher.launchHuaweiHealth(mActivity);
  }

  /**
   * The combined text must be at least 11 characters long; a shorter one gives setSpan a negative
   * start, and it throws. For a 30-character text both spans cover indices 19 to 30.
   */
  private SpannableString buildSupportHint() {
    String visit = AppNameHelper.getAppName(mActivity) + getString(R.string.check_support_device_simple);
    SpannableString ss = new SpannableString(visit);
    LinkSpan link = new LinkSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        startActivity(new Intent(mActivity, ShowSupportDeviceActivity.class));
      }
    };
    // 末尾 11 个字符可点击并高亮
    ss.setSpan(link, visit.length() - 11, visit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
    ss.setSpan(colorSpan, visit.length() - 11, visit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return ss;
  }

  /**
   * The positive button goes to the app store through AppStoreNavigator, not to the health app.
   */
  private void showPermissionDialog() {
    CommonDialog commonDialog = new CommonDialog.Builder(mActivity)
        .setTitle(R.string.dialog_title_request_permission)
        .setMessage(R.string.forward_to_huawei_health_app_1)
        .setPositiveListener(this::openHealthAppSettings).build();
    commonDialog.show(mActivity.getFragmentManager(), TAG);
  }

  private void openHealthAppSettings(View v) {
    AppStoreNavigator.getInstance().jumpToAppStore(mActivity);
  }

  @Override
  public void setupViews(View view) {

  }

  @Override
  public void loadData() {

  }

  @Override
  public void onClick(View view) {

  }

  /**
   * @param position 点击位置
   */
  @Override
  public void onItemClick(int position) {
    // Taps in the supported-type list go to selectType. Taps reported through onItemClick2 go to
    // selectDevice instead.
    presenter.selectType(position);
  }

  // 设备事件来自连接器的工作线程，隐藏引导卡片须在 UI 线程
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeviceEvenThread(BltDevice bltDevice) {
    LogUtils.i(TAG, "onDeviceEvenThread state:" + bltDevice.getDeviceConnectState());
    // Only state 2 hides the guide card, but every event, whatever its state, still reaches the
    // presenter's connectDevice2.
    if (bltDevice.getDeviceConnectState() == 2) {
      if (mContentView != null) {
        LogUtils.i(TAG, "onDeviceEvenThread mContentView GONE");
        mContentView.setVisibility(View.GONE);
      } else {
        LogUtils.i(TAG, "onDeviceEvenThread mContentView is null");
      }
    }
    presenter.connectDevice2(bltDevice);
  }

  //在UI线程接收
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onNetWorkOn(EventBusBean bean) {
    LogUtils.i(TAG, "onNetWorkOn bean " + bean);
    // State 12 carries a BltDevice as the bean's object. An identifier that is null, empty or the
    // literal text "null" counts as no device, and a visible guide card is hidden instead of
    // shown. An existing connection leaves the card untouched.
    if (bean.getState() == 12) {
      BltDevice outDevice = ((BltDevice) bean.getObject());
      if (outDevice.getDeviceIdentify() != null && !outDevice.getDeviceIdentify().isEmpty()
          && !outDevice.getDeviceIdentify().equals("null")) {
        if (AppState.isConnected()) {
          LogUtils.i(TAG, "onNetWorkOn AppStateManager isConnected");
          return;
        }
        showGuideView(outDevice);
      } else {
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
          mContentView.setVisibility(View.GONE);
          LogUtils.i(TAG, "onNetWorkOn mContentView GONE");
        }
      }
    }
    // State 15 is checked separately from state 12. The non-cancelable dialog appears only when
    // both phone checks fail, and its button opens a bundled FAQ page. The guide card is hidden
    // and all devices are reset either way.
    if (bean.getState() == 15) {
      if (!DeviceInfoUtils.isEmui() && !DeviceInfoUtils.isHuaweiBrand()) {
        LogUtils.d(TAG, "是非华为手机");
        new CommonDialog.Builder(mActivity).setTitle(R.string.hint)
            .setMessage(R.string.third_phone_pair_error)
            .setPositiveButton(R.string.conform)
            .setCancelable(false)
            .setPositiveListener(this::showSyncFaq).build().
            show(mActivity.getFragmentManager(), "third_phone_pair_error");
      }

      LogUtils.i(TAG, "onNetWorkOn 设备移除 或运动健康未登录或未安装");
      if (mContentView != null) {
        mContentView.setVisibility(View.GONE);
      }
      resetDeviceState();
    }
  }

  private void showSyncFaq(View v) {
    ShowH5Activity.launch(mActivity, "file:////android_asset/FAQ_help/FAQ_syncFiled_01.html");
  }

  private void resetDeviceState() {
    LogUtils.i(TAG, "refreshDevice 刷新设备 mData " + devices);
    // Requires showDevices to have run, since devices and connectedAdapter are used without null
    // checks. Each entry is set to state 3 and the whole list is redrawn.
    for (BltDevice datum : devices) {
      datum.setDeviceConnectState(3);
    }
    connectedAdapter.notifyDataSetChanged();
  }

  private void showGuideView(BltDevice guideDevice) {
    // A ViewStub can be inflated only once, so the inflated card is cached and later calls just
    // refill its views.
    if (mContentView == null) {
      mContentView = vsGuideDevice.inflate();
    }
    String deviceName = guideDevice.getDeviceName();
    TextView tvDeviceName = mContentView.findViewById(R.id.tv_device_title);
    tvDeviceName.setText(deviceName);
    ImageView ivDeviceType = mContentView.findViewById(R.id.iv_device_type);
    ivDeviceType.setImageResource(getDeviceIconRes(guideDevice));

    TextView tvGuideAdvice = mContentView.findViewById(R.id.tv_guide_advice);
    tvGuideAdvice.setText(R.string.health_now_connect);
    // Hides the button row and shows the single connect entry. Each call replaces that entry's
    // click listener with one bound to the current guide device.
    mContentView.findViewById(R.id.ll_btn_dialog).setVisibility(View.GONE);
    TextView tvConnGuideDevice = mContentView.findViewById(R.id.tv_device_conn);
    tvConnGuideDevice.setVisibility(View.VISIBLE);
    tvConnGuideDevice.setOnClickListener(v -> connectGuideDevice(guideDevice, v));

    LogUtils.i(TAG, "showGuideView mContentView VISIBLE");
    mContentView.setVisibility(View.VISIBLE);
  }

  private void connectGuideDevice(BltDevice guideDevice, View v) {
    if (ClickFilter.getInstance().isRepeatedClick(v)) {
      return;
    }
    DeviceManager.getInstance().connect2(guideDevice, new DeviceCallbackAdapter() {
      @Override
      public void onStateChanged(BltDevice bltDevice, int error) {
        LogUtils.d(TAG, "BltDevice: " + bltDevice.getDeviceName() + "  connError: " + error);

        // Every state change, with or without an error, sets connect state 4 and ends by hiding
        // the guide card on the UI thread. Only 2001, 1000, 1001, 1002, 1003 and 3002 get extra
        // handling here, so 2000 and 2002, which showStatus handles, get none.
        AppState.setConnectState(4);

        if (error == 2001) {
          new CommonDialog.Builder(mActivity)
              .setTitle(R.string.note)
              .setMessage(R.string.forward_to_huawei_health)
              .setPositiveListener(this::openHealthApp).build()
              .show(mActivity.getFragmentManager(), TAG);
        } else if (error == 1000) { //请求权限
          showPermissionDialog();
        } else if (error == 1001) {
          showToast(ConnectErrorHelper.getErrorResId());
        } else if (error == 1002 || error == 1003) { //未安装
          showToast(getString(R.string.toast_no_health_app));
        } else if (error == 3002) {
          LogUtils.w(TAG, "活见鬼，设备竟然不支持了。");
        }

        mActivity.runOnUiThread(this::hideGuide);
        LogUtils.i(TAG, "showGuideView mContentView GONE");
      }

      private void openHealthApp(View v) {
        HuaweiHealthLauncher.launchHuaweiHealth(mActivity);
      }

      private void hideGuide() {
        mContentView.setVisibility(View.GONE);
      }
    });
  }

  /**
   * @param device 引导设备
   * @return 图标资源 id
   */
  private int getDeviceIconRes(BltDevice device) {
    LogUtils.i(TAG, "showGuideView mContentView VISIBLE");
    // Product types 0 and 1 each have their own icon. Any other value falls back to the general
    // guide icon.
    int deviceIconType = DeviceType2.getProductType(device);
    if (deviceIconType == 0) {
      return R.drawable.ic_device_guide;
    }
    if (deviceIconType == 1) {
      return R.drawable.bg_watch_molly_1;
    }
    return R.drawable.ic_device_guide_general;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtils.i(TAG, "onActivityResult(int requestCode, int resultCode, Intent data)");
    super.onActivityResult(requestCode, resultCode, data);
    // Only the Bluetooth enable request is handled. When the state code is 2001, the permission
    // check reruns for the stored position, which is -1 if onConnectClick never ran.
    if (requestCode == 10002) {
      if (BluetoothLocationUtils.getBluetoothStateCode() == 2001) {
        presenter.checkPermission(position, mActivity);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Unregistering first keeps event handlers from reaching the fragment while the presenter
    // refreshes devices and the fragment is torn down.
    EventBus.getDefault().unregister(this);
    presenter.refreshDevices();
    super.onDestroy();
  }

}
