/*
 * Reuses PPGCheckShareView's drawing, but divides its sample step by five after each layout and
 * can skip its labels.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.List;

/**
 * Description:心电波形View。与 PPG 同样的网格和秒数，心电为 500Hz；幅度固定为一小格 100，
 * 与同一页面上按心电刻度缩放的 PPG 相同比例。
 */
public class ECGCheckShareView extends PPGCheckShareView {
    private boolean canDrawTime = true;

    public ECGCheckShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The division happens after super.onLayout returns, so drawing uses a fifth of the
        // parent's step.
        sampleStep = sampleStep / 5;
    }

    /**
     * 是否绘制纵坐标文本和时间标签
     */
    public void setCanDrawTime(boolean canDrawTime) {
        this.canDrawTime = canDrawTime;
    }

    @Override
    protected void drawLabels(Canvas canvas) {
        if (canDrawTime) {
            super.drawLabels(canvas);
        }
    }

    public void setData(List<Double> drawPoints) {
        // Fixes the amplitude argument at 100 for every ECG trace.
        setData(drawPoints, 100);
    }
}
