/*
 * Drives a live detection session: it creates a Detector, polls it for ECG and PPG samples on a
 * background HandlerThread about every 97 ms, keeps sliding windows of those samples and sends
 * scaled waveform and baseline data to the view. startDetect must run before startPolling,
 * endDetect or checkSampleCount, since they all use the detector it creates. endDetect stops the
 * detector and, for status 0, saves the full ECG and PPG recordings; the presenter is its own
 * ResultCallback and shows idle once both saves succeed. A separate Timer shows the paused state
 * 30 seconds after startTimeout unless cancelTimeout runs first.
 */
package com.study.vascular.ui.presenter;

import android.os.Handler;
import android.os.HandlerThread;

import com.study.common.log.LogUtils;
import com.study.vascular.core.detect.DetectCallback;
import com.study.vascular.core.detect.Detector;
import com.study.vascular.core.detect.DetectorFactory;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.manager.signal.SignalCalculator;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.manager.PpgManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.ui.contract.DetectContract;
import com.study.vascular.utils.DataFileWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetectingPresenter extends DetectContract.DetectPresenter implements ResultCallback {
    private static final String TAG = "DetectingPresenter";
    private Timer timer;

    /**
     * Appended on the poll thread and cleared from startDetect's thread.
     */
    private CopyOnWriteArrayList<Double> ecgData = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Double> ppgData = new CopyOnWriteArrayList<>();
    private Handler handler;
    /**
     * Counts how many 50-sample ECG steps, and matching 10-sample PPG steps, of the buffers are
     * drawn; it grows until maxWindowIndex.
     */
    private int windowIndex = 0; // 滑动窗口索引
    private volatile boolean stopped; //测量是否已经停止
    private int ecgWindowSize = 2400;
    private int ppgWindowSize = 480;
    /**
     * Static, so every instance writes the same value; with a 2400-sample ECG window it is (2400 -
     * 50) / 50 = 47.
     */
    private static int maxWindowIndex;
    private int messageCount;//保存成功回调的计数
    private Detector detector;
    private boolean ready;

    public DetectingPresenter() {
        maxWindowIndex = (ecgWindowSize - 50) / 50;
        initHandler();
    }

    private void initHandler() {
        if (handler == null) {
            // The looper runs on its own thread so the blocking pollDataLoop does not hold the
            // caller's thread; stopDetect quits this looper and initHandler builds a new one on
            // the next session.
            HandlerThread ht = new HandlerThread("");
            ht.start();
            handler = new Handler(ht.getLooper());
        }
    }

    private void appendSamples(List<Double> ecg, List<Double> ppg) {
        if (handler == null) return;
        if (stopped) return;

        // A batch without ECG only stores PPG and draws nothing, and no PPG trimming happens on
        // this path.
        if (ecg == null) {
            if (ppg != null) {
                ppgData.addAll(ppg);
            }
            return;
        }

        // Trimming happens only when both batches arrive; an ECG-only batch appends without
        // removing anything.
        if (ppg == null) {
            ecgData.addAll(ecg);
        } else {
            // Once the ECG buffer holds a full window, the 50 oldest samples are dropped before
            // the new batch is appended.
            if (ecgData.size() >= ecgWindowSize) {
                removeOldest(ecgData, 50);
            }
            ecgData.addAll(ecg);

            // PPG is trimmed by 10 once it holds at least the window plus the incoming batch; with
            // a batch of 10 that happens when the buffer reaches 490 samples.
            if (ppgData.size() >= ppgWindowSize + ppg.size()) {
                removeOldest(ppgData, 10);
            }
            ppgData.addAll(ppg);
        }

        // The drawn ECG span is windowIndex * 50 + 50 samples: 50 at index 0 and 2400 at index 47;
        // nothing is drawn until the buffer holds more than 50.
        int needEcgIndex = windowIndex * 50 + 50;
        if (ecgData.size() > 50 && needEcgIndex <= ecgData.size()) {
            // The PPG span is 10 * windowIndex + 10 samples, 480 at index 47, matching the 2400 to
            // 480 ratio of the two windows; without a PPG batch an empty list is drawn.
            List<Double> subPpgData = new ArrayList<>(10 * windowIndex + 10);
            if (ppg != null) {
                subPpgData = ppgData.subList(0, 10 * windowIndex + 10);
            } else {
                LogUtils.i(TAG, "ppg数据为空，画不了图");
            }
            List<Double> subEcgData = new ArrayList<>(needEcgIndex);
            if (ecg != null) {
                subEcgData = ecgData.subList(0, needEcgIndex);
            } else {
                LogUtils.i(TAG, "ecg数据为空，画不了图");
            }

            // New lists are built from the sublists so later trimming of the buffers does not
            // change the samples already passed to the view.
            CopyOnWriteArrayList<Double> wave = new CopyOnWriteArrayList<>(subEcgData);
            double dEcg = new SignalCalculator().calculateScale(wave, ecgWindowSize);
            CopyOnWriteArrayList<Double> pulse = new CopyOnWriteArrayList<>(subPpgData);
            double dPpg = new SignalCalculator().calculateScale(pulse, ppgWindowSize);
            // The baseline is scaled by the PPG factor relative to the ECG factor, multiplied by
            // 100.
            if (view != null) {
                ((DetectContract.DetectView) view).showWaveform(wave, dEcg);
                ((DetectContract.DetectView) view).showBaseline(pulse, dPpg * 100 / dEcg);
            }

            // After the cap the drawn span stays at full width and moves forward as the oldest
            // samples are removed.
            if (windowIndex < maxWindowIndex) {
                windowIndex++;
            }
        }
    }

    private void removeOldest(CopyOnWriteArrayList<Double> data, int count) {
        for (int i = 0; i < count; i++) {
            data.remove(0);
        }
    }

    @Override
    public void startDetect(DetectCallback<DetectResult> callback) {
        // stopped is cleared first so appendSamples and pollDataLoop run again for this session.
        stopped = false;
        initDetector(callback);
        detector.startDetect();
    }

    private void initDetector(DetectCallback<DetectResult> callback) {
        // Each session gets a new detector, empty buffers, window index 0 and a handler that is
        // recreated if stopDetect quit the previous one.
        detector = DetectorFactory.create();
        detector.setCallback(callback);
        ecgData.clear();
        ppgData.clear();
        windowIndex = 0;
        ready = false;

        initHandler();
    }

    @Override
    public void endDetect(int statusCode) {
        LogUtils.e(TAG, "sendEndMessage : " + statusCode);
        detector.stopDetect();
        // Only status 0 saves; messageCount restarts so onSuccess counts the two saves of this
        // session.
        if (statusCode == 0) {//只保存所有成功的结果
            messageCount = 0;
            // Both save methods copy the detector's samples before returning, so they must run
            // before detector.release at the end.
            saveEcgData();
            savePpgData();
        }
        // Only status codes -10 and 11 are forwarded to the detector's notifyEnd.
        if (isStopCode(statusCode)) {
            detector.notifyEnd(statusCode);
        }
        DataFileWriter.getInstance().stop();
        if (handler != null) {
            // This clears queued work but leaves the looper running; a pollDataLoop already in
            // progress continues until stopped is set.
            handler.removeCallbacksAndMessages(null);
        }

        detector.release();
    }

    private void savePpgData() {
        List<Double> ppgData = new ArrayList<>(0);
        ppgData.addAll(detector.getPpgData());
        PpgBean ppgBean = new PpgBean();
        ppgBean.setAccountId(ConsentManager.getInstance().getAccountId());
        ppgBean.setTime(PpgManager.getInstance().getLastTime());
        ppgBean.buildKey();
        ppgBean.setIsupload(false);
        ppgBean.setPpgDataL(ppgData);
        ppgBean.setGroupId(DetectDataManager.getInstance().getUserId());

        PpgManager.getInstance().saveAsync(ppgBean, this);
    }

    private void saveEcgData() {
        List<Double> ecgData = new ArrayList<>(0);
        ecgData.addAll(detector.getEcgData());
        EcgBean ecgBean = new EcgBean();
        ecgBean.setAccountId(ConsentManager.getInstance().getAccountId());
        ecgBean.setTime(EcgManager.getInstance().getLastTime());
        ecgBean.buildKey();
        ecgBean.setIsupload(false);
        ecgBean.setEcgDataL(ecgData);
        ecgBean.setGroupId(DetectDataManager.getInstance().getUserId());

        EcgManager.getInstance().saveAsync(ecgBean, this);
    }

    @Override
    public void stopDetect() {
        // stopped is volatile so the poll thread sees it and leaves its loop; the handler is set
        // to null so appendSamples returns early afterwards.
        stopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    @Override
    public void startPolling() {
        if (stopped) return;
        try {
            // Posts a single long-running task; the loop occupies the handler thread until
            // stopDetect sets stopped.
            handler.post(this::pollDataLoop);
        } catch (Exception e) {
            LogUtils.i(TAG, "handler异常");
        }
    }

    /**
     * 每100ms轮询数据
     */
    private void pollDataLoop() {
        while (!stopped) {
            try {
                // Sleeping 97 ms plus the time spent polling gives about one cycle per 100 ms; an
                // interrupt is only logged and the loop continues.
                Thread.sleep(97);
                List<Double> ecg = detector.pollEcgSamples();
                List<Double> ppg = detector.pollPpgSamples();
                appendSamples(ecg, ppg);
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "100ms计时异常");
            }
        }
    }

    @Override
    public void startTimeout() {
        if (view == null) return;

        // Every call adds another task on the same timer, each showing the paused state 30,000 ms
        // later.
        if (timer == null) timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DetectContract.DetectView v = (DetectContract.DetectView) view;
                if (v != null) {
                    v.showPaused();
                }
            }
        }, 30 * 1000);
    }

    @Override
    public void cancelTimeout() {
        // A cancelled Timer cannot schedule again, so it is set to null and recreated on the next
        // startTimeout.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void checkSampleCount(int countDown) {
        if (view == null) return;

        // The target total is 15000 samples: 250 or more missing, for example 14750, shows empty;
        // exactly 15000 before the countdown ends only logs; exactly 15000 at zero shows failure
        // if the detector ran under 30 seconds. Counts from 14751 to 14999, or above 15000, change
        // nothing.
        int dataSize = detector.getSampleCount();
        LogUtils.i(TAG, (30 - countDown) + "秒时  总数据量为: " + dataSize);
        if (15000 - dataSize >= 250) {
            view.showEmpty();
        } else if (dataSize == 15000 && countDown != 0) {
            LogUtils.i(TAG, "倒计时没走完,数据量先满足了");
        } else if (dataSize == 15000) {
            if (detector.getElapsedSeconds() < 30) {
                view.showFailure();
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Both saveAsync calls report here, so only the second success shows idle; an error shows
        // detecting and leaves the count unchanged.
        messageCount++;
        if (messageCount == 2) {
            messageCount = 0;
            if (view != null) {
                view.showIdle();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (view != null) {
            view.showDetecting();
        }
    }

    @Override
    public void release() {
        // detector stays null until startDetect is called.
        if (detector != null) {
            detector.release();
        }
        super.release();
    }

    public Detector getDetector() {
        return detector;
    }

    private boolean isStopCode(int statusCode) {
        return statusCode == -10
                || statusCode == 11;
    }
}
