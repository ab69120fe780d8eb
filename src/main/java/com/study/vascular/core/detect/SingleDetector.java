/*
 * Runs one measurement session: WearEngineBridge delivers sensor items to this object, which hands
 * them to a DataProcessor, and processed RawData and errors go on to the current DataListener.
 * setCallback makes that listener the Data100Hz instance held by AlgorithmRegistry. Bridge error
 * codes are translated into detection codes before they are forwarded. The sample getters all read
 * that same registered Data100Hz.
 */
package com.study.vascular.core.detect;

import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.core.algorithm.AlgorithmRegistry;
import com.study.vascular.core.algorithm.Data100Hz;
import com.study.vascular.persistence.bean.DetectResult;

import java.util.List;

/**
 * 单次数据测量
 */
public class SingleDetector implements DetectListener<SensorItem>, Detector,
        ErrorListener {
    /**
     * Set by startDetect and cleared by stopDetect, so stopDetect runs its teardown only once per
     * started session.
     */
    private boolean detecting = false;
    private DataListener listener;
    private DetectBridge detectBridge;
    private DataDisposer dataDisposer;

    /**
     * Builds the bridge for the device DeviceManager holds at construction time, and registers a
     * new Data100Hz on each construction; data() later reads it back from the registry.
     */
    SingleDetector() {
        detectBridge = new WearEngineBridge(Utils.getApp());
        dataDisposer  = new DataProcessor(this);
        AlgorithmRegistry.getInstance().register(new Data100Hz());
    }

    @Override
    public void setListener(DataListener dataListener) {
        this.listener = dataListener;
    }

    @Override
    public void startDetect() {
        LogUtils.i("WeSingleDetector", "startDetect");
        // The listener is attached before starting so the first sensor items and errors have a
        // receiver.
        detectBridge.setListener(this);
        detectBridge.startDetect();
        detecting = true;
    }


    @Override
    public void stopDetect() {
        LogUtils.i("WeSingleDetector", "stopDetect" + detecting);
        if (!detecting) {
            return;
        }
        // Clears partial data in the disposer, then detaches from the bridge before stopping it,
        // so items that still arrive are dropped inside the bridge instead of reaching the
        // disposer.
        dataDisposer.reset();
        detectBridge.setListener(null);
        detectBridge.stopDetect();
        detecting = false;
    }

    @Override
    public void setCallback(DetectCallback<DetectResult> callback) {
        // 对齐后的数据交给算法的输入，由它回调结果和错误
        data().setCallback(callback);
        // The same Data100Hz instance then receives the processed RawData and the translated
        // errors.
        setListener(data());
    }

    @Override
    public void notifyEnd(int statusCode) {
        LogUtils.i("WeSingleDetector", "notifyEnd " + statusCode);
        // Only the algorithm's callback is cleared; the bridge keeps running until stopDetect.
        data().setCallback(null);
    }

    @Override
    public void release() {
        stopDetect();
        // Clearing the listener after stopping means later disposer output and errors are
        // discarded.
        setListener(null);
    }

    private Data100Hz data() {
        return AlgorithmRegistry.getInstance().get();
    }

    @Override
    public List<Double> getEcgData() {
        return data().getEcgData();
    }

    @Override
    public List<Double> getPpgData() {
        return data().getPpgData();
    }

    @Override
    public List<Double> pollEcgSamples() {
        return data().pollEcgSamples();
    }

    @Override
    public List<Double> pollPpgSamples() {
        return data().pollPpgSamples();
    }

    @Override
    public int getSampleCount() {
        return data().getSampleCount();
    }

    @Override
    public int getElapsedSeconds() {
        return data().getElapsedSeconds();
    }

    @Override
    public void onBridgeData(Object data) {
        onDataDisposed((RawData) data);
    }

    public void onDataDisposed(RawData sensorRawData) {
        LogUtils.i("WeSingleDetector", "onDataDisposed");
        // Reads the field once so a concurrent setListener(null) cannot make it null between the
        // check and the call.
        final DataListener listener = this.listener;
        if (listener != null) {
            listener.onDataDisposed(sensorRawData);
        }
    }

    @Override
    public void onError(int wearEngineErrorCode) {
        LogUtils.i("WeSingleDetector", "onError:" + wearEngineErrorCode);
        if (listener != null) {
            // Codes not listed keep their value: for example 7 and 9 both become 1000 and 301
            // becomes 2004, while 2003 or 3002 from the bridge pass through unchanged. With no
            // listener the error is dropped.
            int errorCode = wearEngineErrorCode;
            // Wear Engine错误码转换为检测错误码,其余原样传出
            switch (wearEngineErrorCode) {
                case 2:
                    errorCode = 1002;
                    break;
                case 3:
                    errorCode = 1003;
                    break;
                case 4:
                    errorCode = 2000;
                    break;
                case 7:
                case 9:
                    errorCode = 1000;
                    break;
                case 8:
                    errorCode = 1001;
                    break;
                case 12:
                    errorCode = -2;
                    break;
                case 16:
                    errorCode = 2001;
                    break;
                case 300:
                    errorCode = 2003;
                    break;
                case 301:
                    errorCode = 2004;
                    break;
                case 302:
                    errorCode = 3000;
                    break;
                case 303:
                    errorCode = 3001;
                    break;
            }
            listener.onError(errorCode);
        }
    }

    @Override
    public void onDisposeError(int errorCode) {
        LogUtils.i("WeSingleDetector", "onDisposeError " + errorCode);
        // Resets the disposer first so the next data starts clean, then uses the same translation
        // table as bridge errors.
        dataDisposer.reset();
        onError(errorCode);
    }

    @Override
    public void onSensorItem(SensorItem sensorItem) {
        // Every bridge item goes straight into the disposer.
        dataDisposer.process(sensorItem);
    }
}
