/*
 * Drives the pairing screen for one BltDevice passed in the intent extra "device". initData
 * attaches DeviceConnectPresenter, reads the device and registers with EventBus; initView relies
 * on that device to show the pairing state and ask the presenter to connect, or shows a failure
 * when none came in. Outcomes arrive two ways: the presenter calls showStatus with an error code,
 * and BltDevice events on EventBus carry a connect state that switches between the pairing,
 * success and failure views. pairing and pairSucceeded track which view is showing, and only a
 * success makes the done button set result 205.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.ConnectErrorHelper;
import com.study.vascular.manager.store.AppStoreNavigator;
import com.study.vascular.ui.callback.LinkSpan;
import com.study.vascular.ui.contract.DeviceConnectContract;
import com.study.vascular.ui.presenter.DeviceConnectPresenter;
import com.study.vascular.ui.view.CircularPointBarView;
import com.obrora.extra.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairSuccessfulActivity extends BaseActivity implements View.OnClickListener, DeviceConnectContract.DeviceConnectView {

    @BindView(R.id.tv_device_pairing)
    TextView mTvDevicePairing;

    @BindView(R.id.tv_pair_result)
    TextView mTvPairResult;

    @BindView(R.id.btn_pair_done)
    Button mBtnPairDone;

    @BindView(R.id.iv_pair_result)
    ImageView mIvPairResult;

    @BindView(R.id.tv_pair_result_detail)
    TextView mTvPairResultDetail;

    @BindView(R.id.pointView)
    CircularPointBarView pointView;

    @BindView(R.id.ll_pair_done)
    RelativeLayout mLlPairDone;

    @BindView(R.id.ll_pairing)
    LinearLayout mLlPairing;

    @BindView(R.id.img1)
    ImageView mIVDevice;

    /**
     * Replaced by each BltDevice event, so later name lookups use the latest device.
     */
    private BltDevice device;
    private DeviceConnectContract.DeviceConnectPresenter presenter;
    /**
     * True only between showPairingState and the next success or failure view.
     */
    private boolean pairing = false;
    private boolean pairSucceeded = false;

    private Context context = this;

    private boolean active = true;

    @Override
    public void initData(Intent intent) {
        presenter = new DeviceConnectPresenter();

        attachPresenter(presenter);
        device = getIntent().getParcelableExtra("device");
        // Pairs with the unregister in onDestroy; onMainEventThread is the subscriber method.
        EventBus.getDefault().register(this);

    }

    /**
     * Switches to the result layout and picks the detail text by code. 3002 and any unmatched code
     * get a text ending in a clickable support-device link; 1004, 1001, 3 and 4 get fixed texts.
     * The button is relabelled, but onClick still just finishes the activity, with no result
     * unless pairing succeeded.
     */
    public void showPairFailed(final int code) {
        LogUtils.i("PairSuccessfulActivity", "配对失败");
        mLlPairing.setVisibility(View.GONE);
        mLlPairDone.setVisibility(View.VISIBLE);
        mTvPairResult.setText(getString(R.string.pair_failed));
        LogUtils.w("PairSuccessfulActivity", "setViewFailed:" + code);
        if (3002 == code) {
            showSupportLink(R.string.pair_failed_desc3, R.string.check_support_device_simple);
        } else if (1004 == code) {
            mTvPairResultDetail.setText(getString(R.string.toast_healthapp_version_error));
        } else if (1001 == code) {
            // Here the text resource id comes from ConnectErrorHelper instead of a fixed string.
            mTvPairResultDetail.setText(ConnectErrorHelper.getErrorResId());
        } else if (3 == code) {
            mTvPairResultDetail.setText(getString(R.string.pair_failed_desc1));
        } else if (4 == code) {
            mTvPairResultDetail.setText(getString(R.string.pair_failed_desc2));
        } else {
            LogUtils.w("PairSuccessfulActivity", "unkown err code" + code);
            showSupportLink(R.string.pair_failed_desc4, R.string.check_support_device);
        }
        mBtnPairDone.setVisibility(View.VISIBLE);
        mBtnPairDone.setText(getString(R.string.check_device_repeat));

        // Resets the point bar view that showPairingState started.
        pointView.reset();
        LogUtils.w("PairSuccessfulActivity", "setViewFailed: 配对失败");
        // The up arrow is removed only when the activity has an action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        pairing = false;
        pairSucceeded = false;
    }

    /**
     * The combined text of str1 and str2 must be at least 11 characters, since the span counts
     * back from its end. For example, a 40-character result makes characters 29 to 40 the link.
     */
    private void showSupportLink(int str1, int str2) {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(str1));
        sb.append(getString(str2));
        SpannableString spannableString = new SpannableString(sb);
        LinkSpan clickSpan = new LinkSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(PairSuccessfulActivity.this, ShowSupportDeviceActivity.class));
            }
        };
        // the last 11 characters form the clickable link
        spannableString.setSpan(clickSpan, sb.length() - 11, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), sb.length() - 11, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvPairResultDetail.setText(spannableString);
        mTvPairResultDetail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showStatus(final int status) {
        LogUtils.i("PairSuccessfulActivity", "配对异常");
        // showStatus may be called off the main thread, so the view update is posted through
        // runOnUiThread.
        runOnUiThread(() -> handleErrorCode(status));
    }

    private void handleErrorCode(int status) {
        showPairFailed(status);
        // Code 1000 first gets the unmatched-code text from showPairFailed, then a dialog whose
        // positive button opens the app store.
        if (status == 1000) {
            showForwardDialog();
        }
    }

    private void showForwardDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.dialog_title_request_permission)
                .setMessage(R.string.forward_to_huawei_health_app_1)
                .setPositiveListener(v -> onForwardClick(v))
                .build().show(getFragmentManager(), TAG);

    }

    private void onForwardClick(View v) {
        AppStoreNavigator.getInstance().jumpToAppStore(this);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.pair);
        // With no device there is nothing to connect; code 6 falls through to showPairFailed's
        // support-link branch.
        if (device != null) {
            showPairingState();
            connectDevice();
        } else {
            LogUtils.w("PairSuccessfulActivity", "connectedfailed::null");
            showPairFailed(6);
        }
    }

    private void connectDevice() {
        presenter.connect(this, device);
    }

    private void showPairingState() {
        LogUtils.i("PairSuccessfulActivity", "正在配对");
        mLlPairing.setVisibility(View.VISIBLE);
        mLlPairDone.setVisibility(View.GONE);
        pointView.start();
        // An empty device name falls back to the device identifier, shown quoted and in accent
        // colour after the pairing text.
        String name = device.getDeviceName();
        SpannableString spannableString = new SpannableString(
                "\"" + (TextUtils.isEmpty(name) ? device.getDeviceIdentify() : name) + "\"");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvDevicePairing.setText(getString(R.string.pairing_detail));
        mTvDevicePairing.append(spannableString);
        pairing = true;
        pairSucceeded = false;
    }

    @Override
    public void initListeners() {
        mBtnPairDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Result 205 is set only after showPairSuccess; a failed or still-pairing screen finishes
        // without setting a result.
        if (pairSucceeded) {
            setResult(205);
        }
        finish();
    }

    /**
     * Runs on the main thread, so views are updated directly. switchMode sees every state first.
     * State 2 shows success, 1 goes back to the pairing view, and any other value goes to
     * showPairFailed as the code, so a state of 3 or 4 picks those fixed texts and 0 takes the
     * unmatched branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventThread(BltDevice bltDevice) {
        this.device = bltDevice;
        int state = device.getDeviceConnectState();
        presenter.switchMode(state);
        if (state == 2) {
            LogUtils.i("PairSuccessfulActivity", "收到连接成功信号");
            showPairSuccess();
        } else if (state == 1) {
            LogUtils.i("PairSuccessfulActivity", "收到重新连接信号");
            showPairingState();
        } else {
            LogUtils.i("PairSuccessfulActivity", "收到连接失败信号");
            showPairFailed(state);
        }
    }

    public void showPairSuccess() {
        LogUtils.i("PairSuccessfulActivity", "配对成功");
        mLlPairing.setVisibility(View.GONE);
        mLlPairDone.setVisibility(View.VISIBLE);
        mTvPairResult.setText(getString(R.string.pair_success));
        // Same name fallback as showPairingState, here in parentheses between the two success text
        // parts.
        String name = device.getDeviceName();
        SpannableString spannableString = new SpannableString(
                "(" + (TextUtils.isEmpty(name) ? device.getDeviceIdentify() : name) + ")");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String part1 = getString(R.string.pair_success_1);
        String part2 = getString(R.string.pair_success_2);

        mTvPairResultDetail.setText(part1);
        mTvPairResultDetail.append(spannableString);
        mTvPairResultDetail.append(part2);

        mBtnPairDone.setVisibility(View.VISIBLE);
        mBtnPairDone.setText(getString(R.string.done));
        // Fills the point bar view that showPairingState started.
        pointView.fillAll();

        pairing = false;
        pairSucceeded = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_title_big;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pair_successful;
    }
}
