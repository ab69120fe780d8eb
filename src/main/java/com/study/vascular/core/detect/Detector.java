package com.study.vascular.core.detect;

import com.study.vascular.persistence.bean.DetectResult;

import java.util.List;

/**
 * 一次测量：从手表取数据，交给算法，满 30 秒给出结果
 */
public interface Detector {
    /**
     * 对齐后的原始数据和错误码的去处
     */
    void setListener(DataListener dataListener);

    void startDetect();

    void stopDetect();

    /**
     * 结果和错误的去处
     */
    void setCallback(DetectCallback<DetectResult> callback);

    /**
     * 测量以 statusCode 结束，之后不再回调结果
     */
    void notifyEnd(int statusCode);

    void release();

    /**
     * @return 本次测量的心电波形（500Hz，最多 30 秒）
     */
    List<Double> getEcgData();

    /**
     * @return 本次测量的 PPG 波形（100Hz，最多 30 秒）
     */
    List<Double> getPpgData();

    /**
     * @return 上次取后新到的心电波形，没有时为 null
     */
    List<Double> pollEcgSamples();

    /**
     * @return 上次取后新到的 PPG 波形，没有时为 null
     */
    List<Double> pollPpgSamples();

    /**
     * @return 收到的心电点数，满 30 秒为 15000
     */
    int getSampleCount();

    /**
     * @return 已交给算法的秒数
     */
    int getElapsedSeconds();
}
