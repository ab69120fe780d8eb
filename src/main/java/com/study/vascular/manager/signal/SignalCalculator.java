/*
 * Computes a waveform drawing scale from the range of the newest points.
 */
package com.study.vascular.manager.signal;

import java.util.List;

/**
 * 波形绘制的幅度刻度：一小格代表的数值，取最近 window 个点峰峰值的十分之一，使波形约占十小格；
 * 峰峰值不到 10（含没有数据）时为 1。
 */
public class SignalCalculator {

    public double calculateScale(List<Double> data, int window) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = Math.max(0, data.size() - window); i < data.size(); i++) {
            min = Math.min(min, data.get(i));
            max = Math.max(max, data.get(i));
        }
        // Example: newest points spanning 2 to 52 give a range of 50 and a scale of 5.
        return max - min > 10 ? (max - min) / 10 : 1;
    }
}
