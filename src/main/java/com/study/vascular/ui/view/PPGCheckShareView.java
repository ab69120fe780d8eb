/*
 * Draws a fixed PPG waveform on a paper-style grid, with a seconds scale underneath, as a
 * shareable image. Measuring sets the small-square size from the width, so that the chosen number
 * of seconds fills the view at 25 small squares per second. Layout then fixes the baseline and the
 * per-sample step from that size. setData replaces the samples and the per-square value and asks
 * for a redraw. onDraw paints the grid, then the trace, then the labels, in that order so that the
 * trace and text lie over the grid.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.study.common.log.LogUtils;
import com.study.common.utils.ScreenUtils;
import com.study.vascular.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:PPG波形View
 */
public class PPGCheckShareView extends View {
    private static final String TAG = "PPGCheckShareView";
    protected Context context;
    protected int majorGridInterval;//大网格间隔（默认5个小格）
    protected int startSecond;//开始秒数
    protected int drawTimeSize;
    protected float baselineY;//波形基准线位置
    protected float centerY;//坐标中轴
    protected float verticalGridSpacing;// 纵向网格（小）的边长
    protected float horizontalGridSpacing;//横向网格（小）的边长
    protected float labelOffset;
    protected float textSize;//字体大小
    protected float bottomMargin;// 底部margin距离，用于绘制时间标签

    /**
     * Read from the ecg_seconds_onscreen attribute, or 10 if that is absent; onMeasure divides the
     * full width by it, so it sets how many seconds of trace span the view.
     */
    private int secondsOnScreen;// 屏幕上总共显示的波形秒数(默认10)
    protected Paint backgroundPaint = new Paint();
    protected Paint gridPaint = new Paint();
    protected Paint wavePaint = new Paint();
    protected Paint textPaint = new Paint();
    protected Path wavePath = new Path();

    /**
     * Emptied and refilled by setData; drawWaveform reads it by index on every draw.
     */
    protected List<Double> dataPoints = new CopyOnWriteArrayList<>(); // 数据队列
    protected long time;
    protected int dataCount;
    protected Bitmap zoomIcon;
    protected RectF bounds;
    protected double valueScale;// 数值到像素的缩放比例（根据配置自动计算）
    protected double sampleStep;//每个采样点的实际绘制间隔（像素）
    private double squareValue;// 一小格代表的数值
    private boolean drawTextStyle;//波形时间显示样式，true为美国格式

    public PPGCheckShareView(Context context) {
        this(context, null);
    }

    public PPGCheckShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes come from the ECGCheckShareView styleable, and textSize must be read before
     * initPaints, which hands it to textPaint.
     */
    public PPGCheckShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ECGCheckShareView);
        secondsOnScreen = typedArray.getInt(R.styleable.ECGCheckShareView_ecg_seconds_onscreen, 10);
        float defaultTextSize = ScreenUtils.dpToPx(6);
        textSize = typedArray.getDimension(R.styleable.ECGCheckShareView_ecg_text_size, defaultTextSize);
        typedArray.recycle();
        initPaints();
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Description:画笔初始化
     */
    private void initPaints() {
        // initValues runs before any measuring, so bottomMargin is already set when onMeasure adds
        // it to the height.
        initValues();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.bg_white));
        backgroundPaint.setAntiAlias(true);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getContext().getResources().getColor(R.color.colorGray3));
        gridPaint.setStrokeWidth(ScreenUtils.dpToPxFloat(0.25f));
        gridPaint.setAntiAlias(true);

        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(getContext().getResources().getColor(R.color.text_re_conn));
        wavePaint.setStrokeWidth(ScreenUtils.dpToPxFloat(0.6f));
        wavePaint.setAntiAlias(true);

        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorGray5));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Subclasses may override this, but it runs from the constructor through initPaints, so it
     * runs before any subclass field initialisers.
     */
    protected void initValues() {
        LogUtils.i(TAG, "initValue");
        int bottomDp = 20;//默认20dp
        this.bottomMargin = ScreenUtils.dpToPx(bottomDp);
        this.startSecond = 0;//初始化开始秒数
        this.majorGridInterval = 5;//初始化大格间隔
        this.drawTimeSize = 2;
        this.labelOffset = ScreenUtils.dpToPx(13);//标签的偏移量（13dp）
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom_in);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawWaveform(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each second spans 5 major squares of 5 small squares. Example: a width of 1000 px with
        // 10 seconds gives 100 px per second and 4 px per small square.
        int width = resolveMeasuredSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        horizontalGridSpacing = (float) width / secondsOnScreen / 5f / 5f;
        verticalGridSpacing = horizontalGridSpacing;
        // The height is 30 small squares (6 major rows) plus bottomMargin for the time labels;
        // with 4 px squares and a 60 px margin that is 180 px.
        int itemH = (int) (5f * verticalGridSpacing * 6f + bottomMargin);//屏幕上有6行
        setMeasuredDimension(width, itemH);
    }

    /**
     * UNSPECIFIED and AT_MOST both take the larger of the minimum and the offered size, so the
     * view fills what it is given; EXACTLY and any other mode keep the spec size.
     */
    private int resolveMeasuredSize(int minSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);//得到模式
        int specSize = MeasureSpec.getSize(measureSpec);//得到尺寸
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                //如果没有指定大小，就设置为默认大小
                result = Math.max(minSize, specSize);
                break;
            case MeasureSpec.AT_MOST:
                //如果测量模式是最大取值为size
                //我们将大小取最大值,你也可以取其他值
                result = Math.max(minSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                //如果是固定的大小，那就不要去改变它
                result = specSize;
                break;
            default:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // One second is 25 small squares, and sampleStep divides that by 100, so the data is
        // plotted at 100 samples per second; with 4 px squares each sample moves 1 px right.
        super.onLayout(changed, left, top, right, bottom);
        centerY = (getHeight() - bottomMargin) / 2f;
        // Both positions use the grid height, which leaves out bottomMargin. The baseline sits 4
        // of 6 major rows down, so a 120 px grid puts it at 80 px, and positive values rise from
        // there.
        baselineY = (getHeight() - bottomMargin) * 4f / 6f;//波形底部基准线
        //每个采样点的绘制间隔
        sampleStep = horizontalGridSpacing * 5.0 * 5.0 / 100d;
    }

    /**
     * Description:绘制背景
     */
    protected void drawBackground(Canvas canvas) {
        // The fill covers only the grid area; the label strip below it is left to the view's own
        // background.
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight() - bottomMargin), backgroundPaint);
        drawHorizontalGrid(canvas);
        drawVerticalGrid(canvas);
    }

    protected void drawVerticalGrid(Canvas canvas) {
        float endX = 0;
        int num = 0;
        while (endX < getWidth()) {
            endX = num * horizontalGridSpacing;
            if (num % 5 != 0) {
                gridPaint.setColor(getContext().getResources().getColor(R.color.colorGray3));
                canvas.drawLine(endX, 0, endX, getHeight() - bottomMargin, gridPaint);
            } else {
                gridPaint.setColor(getContext().getResources().getColor(R.color.colorGray4));
                canvas.drawLine(endX, 0, endX, getHeight() - bottomMargin, gridPaint);
            }
            num++;
        }
    }

    /**
     * Description:绘制背景网格
     */
    protected void drawHorizontalGrid(Canvas canvas) {
        int num = 0;
        for (int j = 0; j <= 5 * 6; j++) {
            float endY = num * verticalGridSpacing;
            if (num % 5 != 0) {
                gridPaint.setColor(getContext().getResources().getColor(R.color.colorGray3));
                canvas.drawLine(0, endY, getWidth(), endY, gridPaint);
            } else {
                gridPaint.setColor(getContext().getResources().getColor(R.color.colorGray4));
                canvas.drawLine(0, endY, getWidth(), endY, gridPaint);
            }
            num++;
        }
    }

    /**
     * Description:绘制波形
     */
    protected void drawWaveform(Canvas canvas) {
        wavePath.reset();
        double x = 0;
        // This is recomputed on every draw, so the squareValue from the latest setData applies. A
        // value equal to squareValue rises one small square above baselineY. Before setData the
        // list is empty, so nothing is plotted.
        valueScale = verticalGridSpacing / squareValue;
        // Samples are placed sampleStep apart starting at x = 0; the loop stops at the first one
        // past the right edge, so data beyond the width is not drawn.
        for (int i = 0; i < dataPoints.size(); i++) {
            if (x > getWidth()) {
                break;
            }
            double y = valueToY(dataPoints.get(i));
            // The first point starts the path with moveTo, so the trace does not begin with a line
            // from the origin.
            if (!wavePath.isEmpty()) {
                wavePath.lineTo((float) x, (float) y);
            } else {
                wavePath.moveTo((float) x, (float) y);
            }
            x += sampleStep;
        }
        canvas.drawPath(wavePath, wavePaint);
    }

    /**
     * Description:将数值转换为Y轴坐标
     */
    protected double valueToY(double value) {
        // Example: with 4 px squares and a squareValue of 0.5, valueScale is 8, so a value of 2.0
        // on an 80 px baseline maps to 80 − 16 = 64. Results are clamped to the grid, so large
        // values flatten against the top or bottom edge instead of entering the label strip.
        double y = baselineY - value * valueScale;
        if (y < 0) {
            y = 0;
        } else if (y > getHeight() - bottomMargin) {
            y = getHeight() - bottomMargin;
        }
        return y;
    }

    /**
     * Description:X轴标识
     */
    protected void drawLabels(Canvas canvas) {
        // The alignment is reset because the branches below leave it changed from the previous
        // draw; the PPG caption is drawn at the left edge with its baseline 9 dp down.
        textPaint.setTextAlign(Paint.Align.LEFT);
        String ecg = this.getContext().getString(R.string.ppg);
        float ptm = ScreenUtils.dpToPx(9);
        canvas.drawText(ecg, 0, ptm, textPaint);//绘制纵坐标文本
        //绘制横坐标文本
        float textY = getHeight() - bottomMargin + labelOffset;
        float textX_start = 0;
        int index = 0;
        //如果为美国格式
        if (drawTextStyle) {
            String SecondString = this.getResources().getString(R.string.second_unit_US);//秒
            float secondUvWidth = textPaint.measureText(SecondString);
            float textUSInterval = horizontalGridSpacing * 25f;//每秒间隔
            while (textX_start < getWidth()) {
                textX_start = index * textUSInterval;
                if (index == 0) {
                    textPaint.setTextAlign(Paint.Align.LEFT); //开始秒
                    canvas.drawText(startSecond + "", textX_start, textY, textPaint);
                } else {
                    //如果时间不够绘制横坐标，则靠右绘制
                    if ((textX_start + secondUvWidth) > getWidth()) {
                        textPaint.setTextAlign(Paint.Align.RIGHT);//靠右绘制
                        canvas.drawText((startSecond + index) + SecondString, textX_start, textY, textPaint);
                    } //居中绘制(数字)
                    else {
                        textPaint.setTextAlign(Paint.Align.CENTER);// 居中绘制
                        canvas.drawText((startSecond + index) + "", textX_start, textY, textPaint);//绘制数字
                    }
                }
                index++;
            }

        } else {
            // Here every label carries the unit: the first is left-aligned at x = 0 and the rest
            // are centred. The method returns at the first label whose position plus the unit
            // width passes the edge; with 1000 px, 100 px per second and a 10 px unit, labels 0 to
            // 9 are drawn.
            String SecondString = this.getResources().getString(R.string.second_unit);//秒
            float secondUvWidth = textPaint.measureText(SecondString);
            float textInterval = horizontalGridSpacing * 25f;//每秒间隔
            while (textX_start < getWidth()) {
                textX_start = index * textInterval;
                if (index == 0) {
                    textPaint.setTextAlign(Paint.Align.LEFT); //开始秒
                    canvas.drawText((startSecond + SecondString), textX_start, textY, textPaint);
                } else if ((textX_start + secondUvWidth) > getWidth()) {
                    return;
                } else {
                    textPaint.setTextAlign(Paint.Align.CENTER);// 居中绘制
                    canvas.drawText((startSecond + index) + SecondString, textX_start, textY, textPaint);//绘制秒数和单位
                }
                index++;
            }
        }
    }

    /**
     * Description:配置显示格式
     */
    public void setDrawTextStyle(boolean drawTextStyle) {
        this.drawTextStyle = drawTextStyle;
    }

    /**
     * Description:设置图形绘图数据
     */
    public void setData(List<Double> drawPoints, double squareValue) {
        if (drawPoints == null) {
            return;
        }
        this.squareValue = squareValue;
        this.dataCount = drawPoints.size();
        dataPoints.clear();
        dataPoints.addAll(drawPoints);
        postInvalidate();//更新UI
    }

    /**
     * Description:清除当前波形并重置
     */
    public void clearWaveform() {
        wavePath.reset();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down event inside bounds is consumed; while bounds is null every event returns
        // false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInBounds(event)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchInBounds(MotionEvent event) {
        if (bounds != null) {
            return bounds.contains(event.getX(), event.getY());
        }
        return false;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public void setDrawTimeSize(int drawTimeSize) {
        this.drawTimeSize = drawTimeSize;
    }
}
