/*
 * Keeps its own sorted copy of the results and, on draw, maps each result to x by where its time
 * falls within [start, end] and to y by its velocity against a shared scale. It draws a dot per
 * result and a segment back to the previous one. The base axis is drawn on every pass; the points
 * are skipped when the list is empty or end is not after start.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PWV chart of a period: one point per result at its time within [start, end], joined in time
 * order, over a base line. The scale runs from 0 to the larger of 20 m/s and the highest value.
 */
public class PulseVelocityView extends View {
    private static final float MIN_SCALE = 20f;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Owned by the view and refilled by setData; getPoints hands out this same list.
     */
    private final List<DetectResult> points = new ArrayList<>();
    private long start;
    private long end;

    public PulseVelocityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(getResources().getColor(R.color.stats_chart_line));
        linePaint.setStrokeWidth(2 * density);
        axisPaint.setColor(getResources().getColor(R.color.stats_chart_axis));
        axisPaint.setStrokeWidth(density);
    }

    /**
     * A null or empty list clears the chart.
     */
    public void setData(List<DetectResult> list, long start, long end) {
        points.clear();
        if (list != null) {
            points.addAll(list);
            // Sorting the copy, not the caller's list, lets each segment join neighbours in time
            // whatever order the input came in.
            Collections.sort(points, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        }
        this.start = start;
        this.end = end;
        invalidate();
    }

    /**
     * Returns the live internal list, so changes made through it affect the next draw.
     */
    public List<DetectResult> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 8 dp of padding on every side; height is the span from the top padding down to the axis.
        float pad = 8 * density;
        float width = getWidth() - 2 * pad;
        float bottom = getHeight() - pad;
        float height = bottom - pad;
        canvas.drawLine(pad, bottom, pad + width, bottom, axisPaint);
        // Requiring end > start keeps the x divisor positive.
        if (points.isEmpty() || end <= start) {
            return;
        }
        // Velocities 12 and 25 give scale 25, so the fastest point reaches the top padding; if
        // every velocity is at most 20 the scale stays 20.
        float scale = MIN_SCALE;
        for (DetectResult result : points) {
            scale = Math.max(scale, result.getVelocity());
        }
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < points.size(); i++) {
            DetectResult result = points.get(i);
            // With start 0, end 1000, time 250 and width 400, x is pad + 100. Times outside
            // [start, end] map linearly beyond the padded area.
            float x = pad + width * (result.getTime() - start) / (float) (end - start);
            // Velocity 10 on scale 20 with height 200 sits 100 px above the axis.
            float y = bottom - height * result.getVelocity() / scale;
            canvas.drawCircle(x, y, 3 * density, linePaint);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
