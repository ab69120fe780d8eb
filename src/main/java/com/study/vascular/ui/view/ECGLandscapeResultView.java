/*
 * Draws two recorded waveforms across the view: the ECG centred a quarter of the way down and the
 * PPG three quarters down, each sample placed along x by its index. The spacing is sized so that
 * drawTimeSize seconds at the wave's sample rate fill the width. Nothing is painted until
 * startDrawing sets the flag. Each setter swaps in its list and scale and queues a redraw with
 * postInvalidate, which may be called from any thread. One Path is reset and reused for both
 * waves.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.study.vascular.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏的整段波形：上半为心电（500Hz），下半为 PPG（100Hz），横向为 drawTimeSize 秒；
 * 一小格（半高的十二分之一）代表的数值由 setEcgData/setPpgData 给出。
 */
public class ECGLandscapeResultView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Double> ecgData = new ArrayList<>();
    private List<Double> ppgData = new ArrayList<>();
    private double ecgScale = 1;
    private double ppgScale = 1;
    private int drawTimeSize = 30;
    /**
     * False until startDrawing; before then onDraw paints nothing, even if data has been set.
     */
    private boolean drawing;

    public ECGLandscapeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.wave_line));
    }

    public void setDrawTimeSize(int drawTimeSize) {
        this.drawTimeSize = drawTimeSize;
    }

    public void startDrawing() {
        drawing = true;
        postInvalidate();
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it appear on the next
     * redraw.
     */
    public void setEcgData(List<Double> data, double scale) {
        ecgData = data;
        ecgScale = scale;
        postInvalidate();
    }

    public void setPpgData(List<Double> data, double scale) {
        ppgData = data;
        ppgScale = scale;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawing) {
            return;
        }
        // Six cells above and below each baseline fill its half. With height 600: half 300, ECG
        // baseline 150, PPG baseline 450, cell 25.
        float half = getHeight() / 2f;
        drawWave(canvas, ecgData, ecgScale, 500, half / 2, half / 12);
        drawWave(canvas, ppgData, ppgScale, 100, half * 3 / 2, half / 12);
    }

    private void drawWave(Canvas canvas, List<Double> data, double scale, int rate, float baseline, float cell) {
        // Width 1500 over 30 s gives 0.1 px per ECG sample (15000 samples) and 0.5 px per PPG
        // sample (3000 samples); samples past drawTimeSize*rate land beyond the right edge.
        float step = getWidth() / (float) (drawTimeSize * rate);
        path.reset();
        for (int i = 0; i < data.size(); i++) {
            // Dividing the value by scale gives cells, and subtracting moves larger values up.
            // Scale 0.1 with value 0.5 is 5 cells, 125 px above the baseline when the cell is 25.
            float y = baseline - (float) (data.get(i) / scale * cell);
            // An empty list leaves the path empty, so nothing is drawn for that wave.
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
