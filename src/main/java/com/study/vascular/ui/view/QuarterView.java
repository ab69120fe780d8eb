/*
 * Draws a 90-day chart of DetectResult velocities: a tinted band above the axis, one flat one-day
 * bar per result with a shaded area down to the baseline in a color picked by its type, x-axis
 * ticks, three grid lines, a dashed average line and value and date labels. setResultList turns
 * results into pixel points with the current layout metrics, and onLayout refreshes those metrics
 * and recomputes the points when the layout changes. mPoints and mResults are parallel, so index i
 * of one matches index i of the other. onDraw paints the layers in a fixed order, each over the
 * ones before.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Quarter view
 *
 */
public class QuarterView extends View {

    private static final String TAG = QuarterView.class.getSimpleName();

    private int mWidth;

    private int mHeight;

    /**
     * Start of the current day as DateUtils.getDayStartMillis gives it; the right end of the
     * 90-day window and the newest date label.
     */
    private long mCurrentTime;

    /**
     * Pixel position of each result, parallel to mResults; null when the last list given was null
     * or empty.
     */
    private PointF[] mPoints;

    /**
     * Plot width between mLineStart and the right margin, spanning the 90 days.
     */
    private int mPolyWidth;

    private Paint mTextPaint;

    private Paint mLinePaint;

    private int mStrokeWidth;

    /**
     * mPolyWidth / 90, e.g. 900 px of plot gives 10 px per day; also the width of each bar.
     */
    private float mPixelsPerDay;

    private Paint mDashPaint;

    private int mSmallGap;

    /**
     * Smallest y among the current points (the highest bar), starting at mBaseline; top of the
     * bars' fill gradient.
     */
    private float mMinY;

    /**
     * Y of the x-axis; updateLayoutMetrics copies it into mPlotHeight, so velocity 0 sits on this
     * line.
     */
    private int mBaseline;

    private Paint mAreaPaint;

    private Paint mFillPaint;

    /**
     * Start and end colors: first the band gradient colors, then overwritten by setShadowPaint for
     * each bar's type.
     */
    private int mColorStart;

    private int mColorEnd;

    /**
     * Decoded in the constructors and recycled and cleared on detach.
     */
    private Bitmap mRedCircle;

    private Bitmap mGreenCircle;

    private int mBottomMargin;

    private int mTextPadding;

    private int mPlotHeight;

    private Paint mAxisPaint;

    private int mTickShort;

    private int mTickLong;

    /**
     * Indexes followed by a gap of more than one day, plus the last index of each list, appended
     * by every updatePoints call.
     */
    private List<Integer> mBreakPositions = new ArrayList<>(0);

    /**
     * Velocity at which the dashed average line is drawn.
     */
    private float mAverage = 6.5f;

    /**
     * Velocity drawn at the top of the plot (y = 0); velocity 0 maps to mPlotHeight.
     */
    private int mMaxVelocity = 20;

    private List<DetectResult> mResults = new ArrayList<>(0);

    private int mRightMargin;

    private int mTitleY;

    private int mLabelY;

    /**
     * X of the window start, 90 days before mCurrentTime.
     */
    private int mLineStart;


    public QuarterView(Context context) {
        super(context);
        initialize();
    }

    public QuarterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public QuarterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Points use the metrics at call time; before the first layout mPixelsPerDay and mPlotHeight
     * are 0, so every point sits at (mLineStart, 0) until onLayout recomputes them. postInvalidate
     * lets this run off the UI thread.
     */
    public void setResultList(List<DetectResult> detectList) {
        updatePoints(detectList);
        postInvalidate();
    }

    /**
     * Does not invalidate; the new line shows on the next draw.
     */
    public void setAverage(float average) {
        this.mAverage = average;
        LogUtils.i(TAG, "setAverage mAverage " + mAverage);
    }

    /**
     * Updates the points
     * @param resultList detect reault list
     */
    private void updatePoints(List<DetectResult> resultList) {
        mCurrentTime = DateUtils.getDayStartMillis(System.currentTimeMillis());

        // The L on 1000 makes the product long; 90 days is 7,776,000,000 ms, beyond the int range.
        long startTime =  mCurrentTime - 90 * 24 * 60 * 60 * 1000L;
        LogUtils.i(TAG, "startTim " + startTime + " mLineStart " + mLineStart
                + " mPolyWidth " + mPolyWidth);
        // Null or empty input clears the points so onDraw skips the bars; mResults keeps its old
        // entries.
        if (resultList == null || resultList.isEmpty()) {
            mPoints = null;
            return;
        }

        mResults.clear();
        mResults.addAll(resultList);
        DetectResult d = resultList.get(0);
        if (d == null) {
            return;
        }

        // Points are placed here from the layout metrics current at call time; onLayout
        // recomputes them when the layout changes.
        mPoints = new PointF[resultList.size()];

        // Reset so mMinY reflects only this list.
        mMinY = mBaseline;
        for (int i = 0; i < resultList.size(); i++) {
            DetectResult detectResult = resultList.get(i);
            // Deal with line points break, if the time interval of two points larger than 1 day,
            // then we need set a break there.
            if (i > 0 && (detectResult.getTime() - resultList.get(i - 1).getTime()) > 1 * 3600L * 24 * 1000) {
                // Example: results at 09:00 on day 3 and 10:00 on day 4 are 25 hours apart, so
                // index i-1 is recorded.
                mBreakPositions.add(i -1);
            }

            // Fractional days since the window start, e.g. 30.5 days in gives x = mLineStart +
            // 30.5 * mPixelsPerDay; results older than 90 days land left of mLineStart.
            float px = (detectResult.getTime() - startTime) * 1.0f / (3600L * 1000 * 24);
            float x = mLineStart + px * mPixelsPerDay;
            // Linear scale: with mPlotHeight 360, velocity 5 gives 360 * 15 / 20 = 270, velocity
            // 20 gives 0 and velocities above 20 go negative, above the view's top.
            float y = mPlotHeight * (mMaxVelocity - detectResult.getVelocity()) / mMaxVelocity;

            // Get minimum Y
            if (y < mMinY) {
                mMinY = y;
            }
            mPoints[i] = new PointF(x, y);
        }

        // Last point
        mBreakPositions.add(resultList.size() - 1);

        LogUtils.i(TAG, "mBreakPositions " + mBreakPositions);
        LogUtils.i(TAG, "mPoints " + Arrays.toString(mPoints));
    }

    /**
     * Initializes the value
     */
    private void initialize() {
        this.mRedCircle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_red);
        this.mGreenCircle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_green);

        this.mColorStart = Color.parseColor("#7FCFE8FF");
        this.mColorEnd = Color.parseColor("#7FC7CEFF");
        this.mLineStart = DensityUtils.dpToPx(37);

        this.mBottomMargin = DensityUtils.dpToPx(56);
        this.mTitleY = DensityUtils.dpToPx(12);
        this.mRightMargin = DensityUtils.dpToPx(42);
        this.mLabelY = DensityUtils.dpToPx(134);
        this.mBaseline = DensityUtils.dpToPx(120);
        this.mTextPadding = DensityUtils.dpToPx(8);
        this.mSmallGap = DensityUtils.dpToPx(2);
        this.mTickShort = DensityUtils.dpToPx(3);
        this.mTickLong = DensityUtils.dpToPx(6);
        mStrokeWidth = DensityUtils.dpToPx(1.5f);
        initPaints();
    }

    /**
     * mHeight is still 0 here, so this gradient spans 0 to -mBottomMargin until onLayout replaces
     * it.
     */
    private void initPaints() {
        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(DensityUtils.spToPx(9.0f));
        mTextPaint.setAntiAlias(true);

        // Paint to fill the area below each wave segment
        mFillPaint = new Paint();
        mFillPaint.setAlpha(255);
        mFillPaint.setStyle(Paint.Style.FILL);

        // Paint to draw background gradient
        mAreaPaint = new Paint();
        // Alpha 75 of 255 further fades the gradient colors, which carry their own alpha.
        mAreaPaint.setAlpha(75);
        mAreaPaint.setStyle(Paint.Style.FILL);
        LinearGradient gradient = new LinearGradient(0, 0, 0, mHeight - mBottomMargin,
                new int[] {mColorStart, mColorEnd}, null, Shader.TileMode.CLAMP);
        mAreaPaint.setShader(gradient);

        mDashPaint = new Paint();
        mDashPaint.setStyle(Paint.Style.FILL);
        mDashPaint.setAntiAlias(true);

        mAxisPaint = new Paint();
        mAxisPaint.setStrokeWidth(mStrokeWidth);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(getResources().getColor(R.color.text_default));
        mAxisPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(DensityUtils.dpToPx(.5f));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.colorAccent));
        mLinePaint.setAntiAlias(true);
    }

    /**
     * Metrics refresh on every layout pass, but the gradient and points rebuild only when size or
     * position changed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHeight = getHeight();
        mWidth = getWidth();
        updateLayoutMetrics();
        if (changed) {
            mAreaPaint.setShader(new LinearGradient(0, 0, 0, mHeight - mBottomMargin,
                    new int[] {Color.parseColor("#7FCFE8FF"), Color.parseColor("#7FC7CEFF")},
                    null, Shader.TileMode.CLAMP));
            if (mPoints != null) {
                // A copy is passed because updatePoints clears mResults before refilling it from
                // its argument.
                updatePoints(new ArrayList<>(mResults));
            }
        }
    }

    /**
     * Example: width 1000 px, mLineStart 100 and mRightMargin 120 give mPolyWidth 780 and 8.67 px
     * per day.
     */
    private void updateLayoutMetrics() {
        mHeight = getHeight();
        mWidth = getWidth();
        mPolyWidth = mWidth - mLineStart - mRightMargin;
        mPlotHeight = mBaseline;
        mPixelsPerDay = mPolyWidth * 1.0f / 90;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getNumbers() < 0) {
            return;
        }

        // Draw background
        drawBackground(canvas);
        // Draw wave
        drawWaveSegments(canvas);
        // Draw X-axis and ticks
        drawGrid(canvas);

        // Draw three horizontal lines
        drawHorizontalLines(canvas);

        drawAverageLine(canvas);
        // Draw X-axis and Y-axis labels
        drawLabels(canvas);
    }

    private void drawBackground(Canvas canvas) {
        Rect fillRect = new Rect(0, 0, this.mWidth, this.mBaseline);
        canvas.drawRect(fillRect, mAreaPaint);
    }

    /**
     * Draws X-axis labels: dates 90, 60, 30 and 0 days ago
     * Draws Y-axis labels: 15, 10, 5.
     * Draws Y-axis units
     * @param canvas Canvas
     */
    private void drawLabels(Canvas canvas) {
        mTextPaint.setColor(getResources().getColor(R.color.text_gray));
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Draws the unit
        String pulseUntil = "\u8109\u640f\u6ce2\u4f20\u5bfc\u901f\u5ea6(m/s)";
        float width = mTextPaint.measureText(pulseUntil);
        canvas.drawText(pulseUntil, mWidth - width - mTextPadding, mTitleY, mTextPaint);

        // Draws Y-axis labels: 15, 10, 5.
        int yTitleWidth = mPlotHeight / 4;
        // Each step is a quarter of the plot height, so labels 15, 10 and 5 land at one, two and
        // three quarters, on the grid lines, raised by mSmallGap.
        for (int i = 15; i > 0; i -=5) {
            String yValue = String.valueOf(i);
            width = mTextPaint.measureText(yValue);
            float y = yTitleWidth * (4 - i / 5.0f) - mSmallGap;
            canvas.drawText(yValue, mWidth - width - mTextPadding, y, mTextPaint);
        }

        // Draws X-axis labels: dates 90, 60, 30 and 0 days ago
        drawDateLabels(canvas);
    }

    private void drawDateLabels(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(getResources().getColor(R.color.text_subtitle));
        int interval = 30;
        // (10 - 1) tick intervals times 3 is a third of mPolyWidth, so the four dates fall on the
        // long ticks 0, 3, 6 and 9.
        float transX = mPolyWidth * 1.0f / (getNumbers() - 1) * 3.0f;

        for (int i = 0; i < 4; i ++) {
            // i = 0 is 90 days before mCurrentTime, i = 3 is mCurrentTime itself.
            long time = mCurrentTime - 24 * 3600L * 1000 * interval * (3 - i);
            String date = DateUtils.formatMonthDay(time);
            canvas.drawText(date, mLineStart + i * transX, mLabelY, mTextPaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        // draw X-axis
        canvas.drawLine(0, mBaseline, mWidth, mBaseline, mAxisPaint);
        // draw scale
        int numbers = getNumbers();
        // Example: mPolyWidth 900 gives 100 px between ticks; every third tick is long and marks
        // 30 days.
        float intervalX = mPolyWidth / (numbers - 1.0f);
        for (int i = 0; i < numbers; i++) {
            float x = mLineStart + i * intervalX;
            float y = mBaseline - mTickShort;
            if (i % 3 == 0) {
                y = mBaseline - mTickLong;
            }
            canvas.drawLine(x, y, x, mBaseline, mAxisPaint);
        }
    }

    private void drawHorizontalLines(Canvas canvas) {
        mLinePaint.setColor(getResources().getColor(R.color.colorGray5));
        mLinePaint.setStrokeWidth(DensityUtils.dpToPx(0.25f));
        float height = mPlotHeight / 4f;
        for (int i = 0; i < 3; i ++) {
            float y = height * (i + 1);
            canvas.drawLine(0, y, mWidth, y, mLinePaint);
        }
    }

    private void drawAverageLine(Canvas canvas) {
        mDashPaint.setStrokeWidth(DensityUtils.dpToPx(.5f));
        mDashPaint.setColor(getResources().getColor(R.color.wave_color_gray));
        mDashPaint.setPathEffect(new DashPathEffect( new float[] {mSmallGap, mSmallGap}, 0));

        LogUtils.i(TAG, "drawAvgValueLine mAverage " + mAverage);
        // Same scale as the points: average 6.5 with mBaseline 360 gives 360 * 13.5 / 20 = 243.
        float avgY = mBaseline * (mMaxVelocity - mAverage) / mMaxVelocity;
        canvas.drawLine(0, avgY, mWidth, avgY, mDashPaint);
    }

    /**
     * Each point becomes a line one day wide centered on x, e.g. x 416 with 10 px per day spans
     * 411 to 421, over a closed rectangle down to mBaseline.
     */
    private void drawWaveSegments(Canvas canvas) {
        if (hasNoPoints()) {
            return;
        }

        Paint paint = mLinePaint;
        paint.setStrokeWidth(mSmallGap);

        for (int i = 0; i < mPoints.length; i++) {
            Path path = new Path();
            Path fillPath = new Path();
            PointF p = mPoints[i];

            // Sets the paints by detect type
            DetectResult result = mResults.get(i);
            int type = result.getType();
            // Must run before drawing this point, since it sets mLinePaint's color and
            // mFillPaint's shader for the type.
            setShadowPaint(type);

            float preX = p.x - mPixelsPerDay / 2;
            path.moveTo(preX, p.y);
            fillPath.moveTo(preX, p.y);

            path.lineTo(p.x + mPixelsPerDay / 2, p.y);
            fillPath.lineTo(p.x + mPixelsPerDay / 2, p.y);

            // fill shape shadow
            fillPath.lineTo(p.x + mPixelsPerDay / 2, mBaseline);
            fillPath.lineTo(p.x - mPixelsPerDay / 2, mBaseline);
            fillPath.close();
            // 填充形状颜色
            canvas.drawPath(fillPath, mFillPaint);
            // draw line
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Types other than 1, 2 and 3 keep the colors of the previous call. The background gradient
     * does not use these fields, so changing them does not alter it.
     */
    private void setShadowPaint(int type) {
        LogUtils.i(TAG, "setShadowPaint type " + type);
        if (type == 3) {
            mColorStart = getResources().getColor(R.color.main_red);
            mColorEnd = Color.parseColor("#00F4F1FB");
        }

        if (type == 2) {
            mColorStart = getResources().getColor(R.color.main_yellow);
            mColorEnd = Color.parseColor("#00FFC4B5");
        }

        if (type == 1) {
            mColorStart = getResources().getColor(R.color.main_green);
            mColorEnd = Color.parseColor("#00EDF4FC");
        }

        mLinePaint.setColor(mColorStart);
        this.mFillPaint.setAlpha(90);
        // The gradient runs from mMinY, the highest bar, to mBaseline, so lower bars start partway
        // down the color ramp.
        this.mFillPaint.setShader(new LinearGradient(0, mMinY, 0, mBaseline,
                new int[] {mColorStart, mColorEnd}, new float[] {0, 1}, Shader.TileMode.MIRROR));
    }


    private boolean hasNoPoints() {
        return mPoints == null || mPoints.length == 0;
    }

    /**
     * Releases resource
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the constructors decode the bitmaps, so after reattaching they stay null.
        releaseBitmaps();
    }

    private void releaseBitmaps() {
        if (mRedCircle != null) {
            mRedCircle.recycle();
            mRedCircle = null;
        }

        if (mGreenCircle != null) {
            mGreenCircle.recycle();
            mGreenCircle = null;
        }
    }

    // Number of ticks on the X-axis
    private int getNumbers() {
        // Ten ticks give nine intervals; the long ticks every third match the four date labels.
        return 10;
    }

}
