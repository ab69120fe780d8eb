/*
 * Runs one measurement screen and swaps fragments in one container as the outcome changes. A
 * DetectingFragment measures; an error swaps it for a DetectErrorFragment, and a result opens
 * DetectResultActivity and finishes this page. state (0, 1, 2) and errorCode record each outcome
 * even while paused is set, and onResume replays one that arrived in the background. The toolbar
 * icon toggles voice, which speaks the latest tip kept in speechText.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.manager.SpeechManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.ui.callback.DetectCallback;
import com.study.vascular.ui.callback.ErrorListener;
import com.study.vascular.ui.callback.SpeechListener;
import com.study.vascular.ui.fragment.DetectErrorFragment;
import com.study.vascular.ui.fragment.DetectingFragment;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.TaskExecutor;

/**
 * 检测
 */
public class DetectActivity extends BaseActivity implements DetectCallback, SpeechListener, ErrorListener {

    private static final String TAG = "DetectActivity";
    private DetectingFragment detectingFragment;
    private Fragment errorFragment;
    private boolean paused;

    private long lastDetectTime;
    private int errorCode = 0;
    /**
     * 0 测量中
     * 1 测量异常
     * 2 测量结束
     */
    private int state = 0;
    private DetectResult result;
    private String speechText;

    /**
     * 语音提示开关
     */
    private boolean voiceEnabled;
    private Bundle savedState;

    @Override
    public void initData(Intent intent) {
        paused = false;
        setKeepScreenOn(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by a default Configuration, so the system font
        // size never enlarges this screen's text. setToDefaults resets every field of the new
        // Configuration, not only fontScale.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void initView() {
        // After a restore the framework has re-created the tagged fragments, so they are removed
        // before a fresh DetectingFragment is added and the container does not hold two copies.
        if (null != savedState) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment f = fragmentManager.findFragmentByTag("DetectingFragment");
            ft.remove(f);
            f = fragmentManager.findFragmentByTag("DetectErrorFragment");
            if (null != f) ft.remove(f);
            ft.commitAllowingStateLoss();
        }
        setToolbarTitle(R.string.title_detect);
        voiceEnabled = false;
        setRightIcon(R.drawable.ic_voice_close);
        detectingFragment = new DetectingFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, detectingFragment, "DetectingFragment").commit();
        // speechText is what gets spoken when voice is switched on, and each updateTip call
        // replaces it.
        speechText = getString(R.string.tip_detecting);
    }

    @Override
    protected void onViewClick(View v) {
        // The click is dropped when isRepeatedClick returns true. Only otherwise is voice toggled.
        if (ClickFilter.getInstance().isRepeatedClick(v)) {
            return;
        }
        voiceEnabled = !voiceEnabled;
        setRightIcon(voiceEnabled ? R.drawable.ic_voice_open : R.drawable.ic_voice_close);
        updateSpeech();
    }

    private void updateSpeech() {
        LogUtils.i(TAG, "speech ");
        if (voiceEnabled) {
            SpeechManager.getInstance().speak(speechText);
        } else {
            SpeechManager.getInstance().stopSpeech();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Replays an outcome that arrived while paused. For example, onResult during a pause sets
        // state 2 and returns early, and this call then opens the result page.
        if (state == 1) showError(errorCode);
        if (state == 2) toResult();
    }

    @Override
    public void showError(final int code) {
        // A second error within 50 ms is retried after a 100 ms sleep in the background, back on the
        // main thread. The retry resets lastDetectTime to this call's time, so the retried call
        // sees about 100 ms (over 50) and proceeds.
        final long nowTime = System.currentTimeMillis();
        // 两次异常间隔过短时延后再展示
        if (nowTime - lastDetectTime < 50L) {
            TaskExecutor.instance.execute(() -> retryDelayed(nowTime, code));
            return;
        }
        // state and errorCode are recorded before the paused check so that onResume can show this
        // error later. While paused, no fragment transaction runs.
        lastDetectTime = nowTime;
        setKeepScreenOn(false);
        errorCode = code;
        state = 1;
        if (paused) return;
        LogUtils.i(TAG, "测量异常 code " + code + " time " + System.currentTimeMillis());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        errorFragment = manager.findFragmentByTag("DetectErrorFragment");
        detectingFragment.stopDetect();
        // The error fragment is created once and then reused: later errors show it again and pass
        // the new code through updateCode.
        if (null == errorFragment) {
            LogUtils.i(TAG, "fragment没展示过");
            errorFragment = DetectErrorFragment.newInstance(code);
            ft.add(R.id.container, errorFragment, "DetectErrorFragment");
        } else {
            LogUtils.i(TAG, "fragment展示过 调方法");
            ft.show(errorFragment);
            ((DetectErrorFragment) errorFragment).updateCode(code);
        }
        SpeechManager.getInstance().stopSpeech();
        // The measuring fragment is hidden, not removed, so onReset can show it again and restart
        // detection on it.
        ft.hide(detectingFragment).commit();
    }

    /**
     * Runs inside a TaskExecutor task. If the sleep is interrupted, the stack trace is printed and
     * this error is not shown.
     */
    private void retryDelayed(long nowTime, int code) {
        try {
            LogUtils.d(TAG, "开始睡");
            Thread.sleep(100L);
            lastDetectTime = nowTime;
            LogUtils.d(TAG, "结束睡");
            runOnUiThread(() -> showError(code));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResult(DetectResult result) {
        //测量成功
        this.state = 2;
        this.result = result;
        if (paused) return;
        toResult();
    }

    private void toResult() {
        LogUtils.i(TAG, "toResult mResult " + (null != result ? result.getUserInfo() : "= null"));
        DetectResultActivity.start(context, result, 2);
        // Finishing here means going back from the result page does not return to a completed
        // measurement.
        finish();
    }

    /**
     * 暂停该页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * 停止该页面
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("onStop ");
        SpeechManager.getInstance().stopSpeech();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void onReset() {
        setKeepScreenOn(true);
        state = 0;
        // errorFragment is only set by showError after an error while not paused, so this reset
        // expects an error page to exist. state returns to 0 and detection restarts on the
        // existing fragment.
        getSupportFragmentManager().beginTransaction().hide(errorFragment).show(detectingFragment).commit();
        if (voiceEnabled) {
            SpeechManager.getInstance().speak(getString(R.string.tip_detecting));
        }
        detectingFragment.startDetect(this);
    }

    private void setKeepScreenOn(final boolean keepOn) {
        // runOnUiThread lets this be called from any thread. On the UI thread it runs at once;
        // elsewhere it is queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepOn)
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @Override
    public void updateTip(String text) {
        // The text is kept even while voice is off, so switching voice on later speaks the latest
        // tip.
        speechText = text;
        if (voiceEnabled) {
            SpeechManager.getInstance().speak(text);
        }
    }
}
