/*
 * Runs one measurement from preparation to result. startDetect resets the state, registers result
 * and error callbacks with the presenter and starts polling. The first ECG waveform batch switches
 * the screen to the detecting view and starts a one-second countdown on the main-thread handler.
 * When the count reaches 0, the presenter checks the sample count. A result stops counting and
 * asks the presenter to save the waveforms; showIdle or showDetecting then hands the result to the
 * host. changeHand and a user change restart the whole cycle through stopDetect and a delayed
 * startDetect.
 */
package com.study.vascular.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceType2;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.core.detect.DetectCallback;
import com.study.vascular.manager.AnimationAssets;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.DetectActivity;
import com.study.vascular.ui.contract.DetectContract;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.DetectingPresenter;
import com.study.vascular.ui.view.CircleView;
import com.study.vascular.ui.view.ECGView;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.SpUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 测量中：先显示测量用户和佩戴的手（set_weare_hand，1 左手，0 右手），手表数据到达后显示实时心电、PPG 波形和
 * 30 秒倒计时。结果先保存本次波形，再交给 DetectActivity；错误转为 ErrorTipFactory 的提示编号交给它显示。
 */
public class DetectingFragment extends BaseFragment implements DetectContract.DetectView {
    /**
     * Used both as the start of the countdown and as the circle animation's full time, so the two
     * stay in step.
     */
    private static final int DETECT_SECONDS = 30;

    LinearLayout mLlPrepare;
    RelativeLayout mRlDetecting;
    TextView mTvCountdown;
    TextView mTvTip;
    CircleView mCvAnimation;
    LottieAnimationView mLavDetect;
    ECGView vEcg;
    ECGView vPpg;
    LottieAnimationView mPrepareView;
    TextView mTvRefreshInfo;
    TextView mTvChangeInfo;
    LinearLayout mLlOverAnimation;
    LottieAnimationView mLavOverAnimation;
    RadioButton rbLeftHand;
    RadioButton rbRightHand;
    TextView tvCurrentUser;
    CircleImageView mCivAvatar;
    TextView mTvSex;
    TextView mTvHeight;
    TextView mTvHand;
    TextView mTvAge;
    TextView mTvWeight;

    /**
     * Bound to the main looper, so posted callbacks from the polling thread touch views on the UI
     * thread; onDestroyView clears everything queued here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectingPresenter presenter;
    private DetectActivity host;
    private DetectResult result;
    /**
     * Seconds left, shown in mTvCountdown and passed to checkSampleCount.
     */
    private int countDown;
    /**
     * 数据已到达，正在倒计时
     */
    private boolean detecting;
    /**
     * One shared Runnable instance, so removeCallbacks in stopCounting can find and drop the
     * queued tick.
     */
    private final Runnable countDownTask = this::onCountDown;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detecting;
    }

    @Override
    public void initData(Bundle bundle) {
        presenter = new DetectingPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void initView(View view) {
        vEcg.setRangeX(2400);
        vPpg.setRangeX(480);
        mCvAnimation.setMaxTime(DETECT_SECONDS);
        showUserInfo();
        // The first measurement starts as soon as the views exist, so the hosting activity must be
        // a DetectActivity.
        startDetect((DetectActivity) mActivity);
    }

    private void showUserInfo() {
        UserInfoBean user = ConsentManager.getInstance().getUserInfo();
        // With no stored value the left hand (1) is the default; any value other than 1 counts as
        // the right hand.
        int hand = SpUtils.getInt("set_weare_hand", 1);
        rbLeftHand.setChecked(hand == 1);
        rbRightHand.setChecked(hand != 1);
        mTvHand.setText(hand == 1 ? R.string.left_hand : R.string.right_hand);
        mPrepareView.setAnimation(AnimationAssets.getHandAnimationFile(getDeviceType(), hand));
        mPrepareView.playAnimation();
        // With no current user, the hand and the animation are still shown, and the user fields
        // keep what they showed before.
        if (user == null) {
            return;
        }
        tvCurrentUser.setText(getString(R.string.format_current_user, user.getUsername()));
        // A sex of 1 picks index 1 of sex_names; every other value picks index 0.
        mTvSex.setText(getResources().getStringArray(R.array.sex_names)[user.getSex() == 1 ? 1 : 0]);
        mTvAge.setText(getString(R.string.age_format, user.getAge()));
        mTvHeight.setText(getString(R.string.format_height, user.getHeight()));
        mTvWeight.setText(getString(R.string.format_weight, user.getBodyweight()));
        // An empty photo path skips decoding, and a null bitmap leaves the avatar unchanged.
        Bitmap photo = TextUtils.isEmpty(user.getUserPhoto()) ? null : BitmapLoader.decodeFullBitmap(user.getUserPhoto());
        if (photo != null) {
            mCivAvatar.setImageBitmap(photo);
        }
    }

    /**
     * 0 普通手表，1 molly
     */
    static int getDeviceType() {
        BltDevice device = GlobalDataCenter.getInstance().getLastDevice();
        return device == null ? 0 : DeviceType2.getProductType(device);
    }

    /**
     * 开始一次测量；测量的结果和错误交给 activity
     */
    public void startDetect(DetectActivity activity) {
        host = activity;
        // A cleared result and detecting flag let onDataArrived start the new run; without the
        // reset, a result from the previous run would block it.
        result = null;
        detecting = false;
        countDown = DETECT_SECONDS;
        mLlPrepare.setVisibility(View.VISIBLE);
        mRlDetecting.setVisibility(View.GONE);
        mLlOverAnimation.setVisibility(View.GONE);
        mTvCountdown.setText(String.valueOf(countDown));
        updateTip(R.string.tip_detect_prepare);
        presenter.startDetect(new DetectCallback<DetectResult>() {
            @Override
            public void onResult(DetectResult detectResult) {
                onDetectResult(detectResult);
            }

            @Override
            public void onError(int code) {
                LogUtils.i(TAG, "测量错误 " + code);
                // Errors reach the host as tip numbers via toTipStatus rather than as raw codes.
                host.showError(toTipStatus(code));
            }
        });
        // Polling starts only after the callback is registered, so the first data and errors have
        // somewhere to go.
        presenter.startPolling();
    }

    private void onDetectResult(DetectResult detectResult) {
        // The result is stored first, because showIdle and showDetecting later post this field to
        // the host.
        result = detectResult;
        // Counting stops before saving, so a pending tick cannot call checkSampleCount after the
        // result has arrived.
        stopCounting();
        presenter.stopDetect();
        updateTip(R.string.generating_result);
        // 先保存本次的心电和 PPG 波形，两者都保存后（showIdle）再显示结果
        presenter.endDetect(0);
    }

    /**
     * 停止测量（出错或离开），之后不再回调
     */
    public void stopDetect() {
        // Also used by restart and onDestroyView, so it must be safe to call when no countdown is
        // running.
        stopCounting();
        presenter.stopDetect();
        presenter.endDetect(-10);
    }

    private void stopCounting() {
        // With detecting false, a tick or showPaused already queued does nothing.
        detecting = false;
        handler.removeCallbacks(countDownTask);
        mCvAnimation.stop();
        presenter.cancelTimeout();
    }

    /**
     * 检测错误码转为 ErrorTipFactory 的提示编号：算法的 1..16 原样；2003 未佩戴为 3（正确佩戴），
     * 2001 设备未连接、2004 数据中断为 6（设备断开），运动健康和连接的错误为 15（连接状态），其余为 11（测量失败）
     */
    static int toTipStatus(int code) {
        // Examples: 5 returns 5; 0 and 17 fall through to the switch; 2003 returns 3; 2004 returns
        // 6; 1002 returns 15; an unlisted code such as 0 returns 11.
        if (code >= 1 && code <= 16) {
            return code;
        }
        switch (code) {
            case 2003:
                return 3;
            case 2001:
            case 2004:
                return 6;
            case -2:
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 2000:
            case 3000:
            case 3001:
                return 15;
            default:
                return 11;
        }
    }

    private void updateTip(int resId) {
        mTvTip.setText(resId);
        // Also sends the text to the host; host is set in startDetect before the first call.
        host.updateTip(getString(resId));
    }

    /**
     * Ticks once a second: it starts at 30 one second after data arrives, shows 29, and after 30
     * ticks shows 0, plays the end animation and checks the samples with 0 seconds left.
     */
    private void onCountDown() {
        if (!detecting) {
            return;
        }
        countDown--;
        mTvCountdown.setText(String.valueOf(countDown));
        if (countDown > 0) {
            handler.postDelayed(countDownTask, 1000);
            return;
        }
        mLlOverAnimation.setVisibility(View.VISIBLE);
        mLavOverAnimation.setAnimation(AnimationAssets.getAnimationFile(getDeviceType()));
        mLavOverAnimation.playAnimation();
        presenter.checkSampleCount(0);
    }

    /**
     * 第一批数据到达：开始倒计时，30 秒内数据不足时 showPaused 检查数据量
     */
    private void onDataArrived() {
        // Every ECG batch posts this method, so only the first one after startDetect gets through.
        // A finished run (result set) is ignored, and so are views that have been unbound.
        if (detecting || result != null || mRlDetecting == null) {
            return;
        }
        detecting = true;
        mLlPrepare.setVisibility(View.GONE);
        mRlDetecting.setVisibility(View.VISIBLE);
        updateTip(R.string.tip_detecting);
        mCvAnimation.start();
        handler.postDelayed(countDownTask, 1000);
        // Paired with cancelTimeout in stopCounting.
        presenter.startTimeout();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_left_hand:
                changeHand(1);
                break;
            case R.id.rb_right_hand:
                changeHand(0);
                break;
            case R.id.tv_refresh_info:
                showUserInfo();
                break;
            case R.id.tv_change_info:
                // Switching the user means new user data, so the measurement starts again from the
                // beginning.
                DialogFactory.showChangeUser(mActivity, user -> {
                    ConsentManager.getInstance().setCurrentUser(user);
                    restart();
                });
                break;
        }
    }

    /**
     * 佩戴的手在测量开始时交给算法，换手后重新开始测量
     */
    private void changeHand(int hand) {
        // Tapping the hand that is already stored does nothing and does not restart.
        if (hand == SpUtils.getInt("set_weare_hand", 1)) {
            return;
        }
        SpUtils.putInt("set_weare_hand", hand);
        restart();
    }

    private void restart() {
        // The old run is stopped first so its callbacks end; showUserInfo then shows the new hand
        // or user before the delayed start.
        stopDetect();
        showUserInfo();
        // 轮询每 97ms 才检查一次是否停止，稍后再开始，旧的轮询不会接着取新测量的数据
        handler.postDelayed(() -> startDetect(host), 200);
    }

    @Override
    public void showIdle() {
        // Called once the waveforms are saved; the stored result goes to the host on the main
        // thread.
        handler.post(() -> host.onResult(result));
    }

    @Override
    public void showDetecting() {
        LogUtils.e(TAG, "波形保存失败");
        // Even when saving the waveforms fails, the result is still delivered, so the user sees
        // it.
        handler.post(() -> host.onResult(result));
    }

    @Override
    public void showPaused() {
        handler.post(() -> {
            // Only during an active countdown; the presenter gets the seconds still left.
            if (detecting) {
                presenter.checkSampleCount(countDown);
            }
        });
    }

    @Override
    public void showFinished() {
    }

    @Override
    public void showFailure() {
        // Fixed tip number 11 (measurement failed), the same one toTipStatus uses for unknown
        // codes.
        host.showError(11);
    }

    @Override
    public void showEmpty() {
        // Fixed tip number 6 (device disconnected), as for codes 2001 and 2004.
        host.showError(6);
    }

    @Override
    public void showWaveform(CopyOnWriteArrayList<Double> mData, double mGain) {
        // Only ECG batches start the countdown; showBaseline draws the PPG wave without it.
        handler.post(this::onDataArrived);
        // 轮询线程上调用，界面解绑后不再画
        ECGView view = vEcg;
        if (view != null) {
            view.updateWave(mData, mGain, 1);
        }
    }

    @Override
    public void showBaseline(CopyOnWriteArrayList<Double> mData, double mGain) {
        ECGView view = vPpg;
        if (view != null) {
            view.updateWave(mData, mGain, 1);
        }
    }

    @Override
    public void onDestroyView() {
        // Queued ticks and the delayed restart are dropped first, so none of them runs on views
        // that are going away.
        handler.removeCallbacksAndMessages(null);
        stopDetect();
        super.onDestroyView();
    }
}
