/*
 * bindResult picks the reference band for the age and stores the velocity and the type title.
 * onDraw then draws a 240° gauge starting at 150° as three equal arcs, a needle from the centre at
 * the angle toAngle gives for the velocity, and the velocity and title below it. All sizes scale
 * with the view's width and height.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.ReferenceData;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.persistence.bean.DetectResult;

/**
 * 结果仪表盘：三段弧为柔软、稍硬、偏硬，以该年龄参考区间的下限和上限分段，指针指向本次脉搏波速度，中间为速度和结果类型
 */
public class DashBoardView extends View {
    private static final float START = 150;
    private static final float SWEEP = 240;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float low;
    private float high;
    private float velocity;
    private String title = "";

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void bindResult(DetectResult result, int age) {
        // Age becomes an index counted from the first AGE_RANGE entry and is clamped to that
        // array, so ages outside the table use its first or last band. REFERENCE_LOW and
        // REFERENCE_HIGH are read at the same index.
        int index = Math.max(0, Math.min(ReferenceData.AGE_RANGE.length - 1, age - ReferenceData.AGE_RANGE[0]));
        low = ReferenceData.REFERENCE_LOW[index];
        high = ReferenceData.REFERENCE_HIGH[index];
        velocity = result.getVelocity();
        title = DetectAnalyzer.getInstance().getTypeTitle(getContext(), result.getType());
        invalidate();
    }

    /**
     * 刻度从 low - (high - low) 到 high + (high - low)，三段等分
     */
    private float toAngle(float value) {
        float span = high - low;
        // Example: low 7 and high 9 give span 2, and a velocity of 7 gives ratio 2/6 = 1/3 and
        // angle 150 + 80 = 230, the green–yellow border. Values past the scale clamp to its ends,
        // and a zero or negative span puts the needle in the middle.
        float ratio = span <= 0 ? 0.5f : (value - low + span) / (3 * span);
        return START + SWEEP * Math.max(0, Math.min(1, ratio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        int[] colors = {R.color.main_green, R.color.main_yellow, R.color.main_red};
        for (int i = 0; i < 3; i++) {
            paint.setColor(getResources().getColor(colors[i]));
            canvas.drawArc(oval, START + i * SWEEP / 3, SWEEP / 3, false, paint);
        }
        // Canvas arcs run clockwise from the positive x axis, and with y pointing down, cos and
        // sin of the same angle place the needle on the arc.
        double angle = Math.toRadians(toAngle(velocity));
        paint.setColor(getResources().getColor(R.color.text_default));
        paint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) (radius * 0.8 * Math.cos(angle)), cy + (float) (radius * 0.8 * Math.sin(angle)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 3);
        canvas.drawText(String.valueOf(velocity), cx, cy + radius / 2, paint);
        paint.setTextSize(radius / 5);
        canvas.drawText(title, cx, cy + radius * 0.85f, paint);
    }
}
