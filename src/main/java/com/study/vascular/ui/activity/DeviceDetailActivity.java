/*
 * Shows one paired watch passed in the intent and follows its connection state. The presenter
 * connects or removes the watch, and BltDevice events posted on EventBus update the label and the
 * connect button through showState. initView reads the device that initData sets, and the EventBus
 * registration made in initData is undone in onDestroy.
 */
package com.study.vascular.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceType2;
import com.study.vascular.ui.contract.BleDeviceContract;
import com.study.vascular.ui.presenter.DeviceDetailPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已配对设备详情：显示设备及其连接状态，未连接时可重新连接，也可移除设备。
 */
public class DeviceDetailActivity extends BaseActivity implements BleDeviceContract.BleDeviceView {

    /**
     * This is the intent's copy of the device; matching events overwrite its connect state so it
     * tracks the live device.
     */
    private BltDevice device;
    private BleDeviceContract.BleDevicePresenter presenter;
    private TextView tvConnectState;
    private View btnConnect;

    public static void start(Context context, BltDevice device) {
        context.startActivity(new Intent(context, DeviceDetailActivity.class).putExtra("device", device));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initData(Intent intent) {
        device = intent.getParcelableExtra("device");
        presenter = new DeviceDetailPresenter();
        attachPresenter(presenter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        String name = device.getDeviceName();
        // A device without a name is titled by its identifier.
        setToolbarTitle(TextUtils.isEmpty(name) ? device.getDeviceIdentify() : name);
        ImageView ivDeviceIcon = findViewById(R.id.iv_device_icon);
        // Product type 1 gets the molly watch image; every other type gets the default one.
        ivDeviceIcon.setImageResource(DeviceType2.getProductType(device) == 1 ? R.drawable.ic_watch_big_molly : R.drawable.ic_watch_big);
        tvConnectState = findViewById(R.id.tv_device_connect_state);
        btnConnect = findViewById(R.id.tv_device_connect);
        showState(device.getDeviceConnectState());
    }

    @Override
    public void initListeners() {
        btnConnect.setOnClickListener(v -> presenter.bindDevice(device));
        findViewById(R.id.tv_remove_device).setOnClickListener(v -> removeDevice());
    }

    private void removeDevice() {
        // The page closes right after the request, without waiting for the unbind to finish.
        presenter.unbindDevice(device);
        finish();
    }

    /**
     * 2 已连接，1 连接中，其余为未连接（可点击连接）
     */
    private void showState(int state) {
        tvConnectState.setText(state == 2 ? R.string.device_connected
                : state == 1 ? R.string.device_connecting : R.string.device_unconnected);
        btnConnect.setVisibility(state == 2 || state == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 蓝牙未打开，请求打开
     */
    @Override
    public void showConnecting() {
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    /**
     * 开始连接
     */
    @Override
    public void showConnected() {
        // Shown as state 1, which hides the connect button so it cannot be tapped again while
        // connecting.
        showState(1);
    }

    /**
     * 连接失败，state 为错误码
     */
    @Override
    public void showProgress(int state) {
        // The error code is not used: state 4 falls to the unconnected case and shows the button
        // again. Posting to the UI thread lets the presenter call this from any thread.
        runOnUiThread(() -> showState(4));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(BltDevice bltDevice) {
        // Events for other devices are ignored; TextUtils.equals compares the identifiers without
        // throwing on a null.
        if (TextUtils.equals(bltDevice.getDeviceIdentify(), device.getDeviceIdentify())) {
            device.setDeviceConnectState(bltDevice.getDeviceConnectState());
            showState(bltDevice.getDeviceConnectState());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
