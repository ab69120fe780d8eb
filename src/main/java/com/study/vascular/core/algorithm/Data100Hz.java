/*
 * Collects one measurement's sensor stream and drives the algorithm with it. Each RawData is
 * appended under the instance lock, each newly complete second is cut into an InputDataOneSec
 * slice and sent for a live status, and the thirtieth second triggers the final result.
 * Baseline-removed wave values build up twice: a full copy for saving, and a pending list that the
 * drawing side drains through the poll methods. Results and errors reach the callback on the main
 * thread.
 */
package com.study.vascular.core.algorithm;

import android.os.Handler;
import android.os.Looper;

import com.example.createvascularalg.bean.InputDataOneSec;
import com.study.common.log.LogUtils;
import com.study.vascular.core.detect.DataListener;
import com.study.vascular.core.detect.DetectCallback;
import com.study.vascular.core.detect.OutPutRstBean;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.manager.AlgHelper;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ResultTypeManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.manager.PpgManager;
import com.study.vascular.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次测量交给算法的数据：ECG 500Hz，PPG 100Hz，ACC 100Hz（每点 x,y,z）。RawData 依次拼接，
 * 每凑满一秒交给算法取实时状态，满 30 秒取测量结果，之后的数据不再收。
 * 波形（画图和保存用）为每点减去它和前一秒数据的均值（去掉基线），保留一位小数。
 */
public class Data100Hz implements DataListener {
    private static final String TAG = "Data100Hz";
    private static final int SECONDS = 30;
    private static final int ECG_RATE = 500;
    private static final int PPG_RATE = 100;
    private static final int ACC_RATE = 300; // 100Hz，每点 x,y,z 三个值
    /**
     * 算法没有给出结果时的错误码
     */
    private static final int NO_RESULT = 11;

    /**
     * Raw sample buffers are capped at 30 seconds each, which is 15000 ECG, 3000 PPG and 9000 ACC
     * values; once a buffer is full, further input is dropped.
     */
    private final List<Float> ecg = new ArrayList<>(SECONDS * ECG_RATE);
    private final List<Float> ppg = new ArrayList<>(SECONDS * PPG_RATE);
    private final List<Float> acc = new ArrayList<>(SECONDS * ACC_RATE);
    private final List<Double> ecgWave = new ArrayList<>(SECONDS * ECG_RATE);
    private final List<Double> ppgWave = new ArrayList<>(SECONDS * PPG_RATE);
    /**
     * Wave values not yet handed out; the poll methods swap these lists for fresh ones.
     */
    private List<Double> ecgNew = new ArrayList<>();
    private List<Double> ppgNew = new ArrayList<>();
    private final List<InputDataOneSec> seconds = new ArrayList<>(SECONDS);
    /**
     * 交给算法的原始数据，结果页上传研究平台
     */
    private final List<RawData> raw = new ArrayList<>();
    /**
     * Volatile because the UI sets it while posted tasks read it. Each post reads it when it runs,
     * so a callback cleared before then gets nothing.
     */
    private volatile DetectCallback<DetectResult> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setCallback(DetectCallback<DetectResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onDataDisposed(RawData rawData) {
        List<InputDataOneSec> newSeconds;
        synchronized (this) {
            // Raw batches are kept only until the 30th second is complete, so the upload list ends
            // with the batch that completed it.
            if (seconds.size() < SECONDS) {
                raw.add(rawData);
            }
            append(rawData.ecgData, ecg, ecgWave, ecgNew, ECG_RATE);
            append(rawData.ppgData, ppg, ppgWave, ppgNew, PPG_RATE);
            for (int i = 0; i < rawData.accData.size() && acc.size() < SECONDS * ACC_RATE; i++) {
                acc.add((float) rawData.accData.get(i));
            }
            newSeconds = new ArrayList<>();
            // Cuts every newly complete second: second s needs (s+1) seconds of all three streams.
            // For example, with 2 seconds already cut and 2000 ECG, 350 PPG and 900 ACC values,
            // only second 2 is cut, because PPG lacks the values for second 3.
            for (int s = seconds.size(); ecg.size() >= (s + 1) * ECG_RATE && ppg.size() >= (s + 1) * PPG_RATE
                    && acc.size() >= (s + 1) * ACC_RATE; s++) {
                newSeconds.add(new InputDataOneSec(slice(ecg, s, ECG_RATE), slice(ppg, s, PPG_RATE), slice(acc, s, ACC_RATE)));
            }
            seconds.addAll(newSeconds);
        }
        if (newSeconds.isEmpty()) {
            return;
        }
        // Only the seconds added by this call are sent, with the running total. The buffers stop
        // at 30 seconds, so the total reaches 30 only once and finish runs at most once.
        int status = AlgHelper.getInstance().getRealTimeStatus(GsonUtils.getGson().toJson(newSeconds), seconds.size());
        LogUtils.i(TAG, seconds.size() + "秒 实时状态 " + status);
        if (seconds.size() == SECONDS) {
            finish();
        }
    }

    private static void append(List<Integer> values, List<Float> raw, List<Double> wave, List<Double> fresh, int rate) {
        for (int i = 0; i < values.size() && raw.size() < SECONDS * rate; i++) {
            raw.add((float) values.get(i));
            // The baseline window is the newest sample plus up to rate samples before it. For
            // example, ECG sample 1001 averages samples 500 to 1000 (0-based), while early samples
            // average everything so far, so the very first value is 0.
            int from = Math.max(0, raw.size() - rate - 1);
            double sum = 0;
            for (int j = from; j < raw.size(); j++) {
                sum += raw.get(j);
            }
            // Rounds to one decimal: a difference of 12.34 becomes 123.4, rounds to 123, and gives
            // 12.3.
            double value = Math.round((raw.get(raw.size() - 1) - sum / (raw.size() - from)) * 10) / 10.0;
            wave.add(value);
            fresh.add(value);
        }
    }

    /**
     * Copies one second; for example, second 2 of PPG is indices 200 to 299. The caller ensures
     * the list is long enough.
     */
    private static float[] slice(List<Float> list, int second, int rate) {
        float[] values = new float[rate];
        for (int i = 0; i < rate; i++) {
            values[i] = list.get(second * rate + i);
        }
        return values;
    }

    private void finish() {
        OutPutRstBean rst = AlgHelper.getInstance().getMeasureResult(GsonUtils.getGson().toJson(seconds));
        if (rst.getErrorCode() != 0 || rst.getAlgRstData() == null) {
            LogUtils.i(TAG, "测量失败 " + rst.getErrorCode());
            // A nonzero algorithm code is passed on unchanged; code 0 without result data becomes
            // NO_RESULT.
            onError(rst.getErrorCode() != 0 ? rst.getErrorCode() : NO_RESULT);
            return;
        }
        DetectResult result = new DetectResult();
        result.setVelocity(rst.getAlgRstData().getPwv());
        result.setPulse(rst.getAlgRstData().getPulseRate());
        result.setUserInfo(ConsentManager.getInstance().getUserInfo());
        result.setType(ResultTypeManager.getInstance().getResultType(result.getVelocity()));
        result.initAdvise();
        result.setUploadState(DetectResult.NOT_UPLOADED);
        // 本次的心电、PPG 以结果的时间保存（DetectingPresenter 取 getLastTime），报告按结果时间查找
        EcgManager.getInstance().setLastTime(result.getTime());
        PpgManager.getInstance().setLastTime(result.getTime());
        LogUtils.i(TAG, "测量结果 " + result);
        mainHandler.post(() -> {
            DetectCallback<DetectResult> callback = this.callback;
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        mainHandler.post(() -> {
            DetectCallback<DetectResult> callback = this.callback;
            if (callback != null) {
                callback.onError(errorCode);
            }
        });
    }

    public synchronized List<RawData> getRawData() {
        return new ArrayList<>(raw);
    }

    public synchronized List<Double> getEcgData() {
        return new ArrayList<>(ecgWave);
    }

    public synchronized List<Double> getPpgData() {
        return new ArrayList<>(ppgWave);
    }

    /**
     * Returns the wave values added since the last poll, or null when there are none; the caller
     * owns the returned list, since a new one replaces it.
     */
    public synchronized List<Double> pollEcgSamples() {
        if (ecgNew.isEmpty()) {
            return null;
        }
        List<Double> samples = ecgNew;
        ecgNew = new ArrayList<>();
        return samples;
    }

    public synchronized List<Double> pollPpgSamples() {
        if (ppgNew.isEmpty()) {
            return null;
        }
        List<Double> samples = ppgNew;
        ppgNew = new ArrayList<>();
        return samples;
    }

    /**
     * Counts ECG samples, so 500 per recorded second.
     */
    public synchronized int getSampleCount() {
        return ecg.size();
    }

    public synchronized int getElapsedSeconds() {
        return seconds.size();
    }
}
