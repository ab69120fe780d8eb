/*
 * Draws an ECG-style trace over a cached background. onLayout derives the baseline, grid unit and
 * amplitude scale from the view height. The first onDraw renders the grid, a stretched background
 * image, the label and a dashed top line into an off-screen bitmap, and later frames just copy it.
 * updateWave can be called from any thread; it rebuilds the shared wavePath from a full sample
 * list and posts a redraw, while drawWave strokes that path, and both lock on the view so a frame
 * never sees a half-built path. setRangeX must be called before updateWave, pause stops rebuilds,
 * and release frees the cache so the next draw rebuilds it.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.utils.DensityUtils;

import java.util.ConcurrentModificationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * receive a real-time continuous data series
 */
public class ECGView extends View {

    /***缓存图片***/
    private Bitmap cacheBitmap;
    /***缓存画笔***/
    private Canvas cacheCanvas;
    /***缓存是否画完***/
    private boolean cacheReady;
    /***X轴数据点数***/
    private int rangeX;
    /***修改画面画笔***/
    private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /***线条画笔***/
    private Paint linePaint = new Paint();
    /***画背景网格***/
    private Paint gridPaint = new Paint();
    /**
     * Dashed stroke for the line along the top edge of the cached background.
     */
    private Paint dashPaint = new Paint();
    /**
     * Centered text paint for the label drawn near the top of the cache.
     */
    private Paint labelPaint = new Paint();
    private Paint fillPaint = new Paint();
    /***线性渐变的颜色数组****/
    private int[] gradientColors;
    /***画笔的默认颜色***/
    private int lineColor;
    /***画心电图线***/
    private Path wavePath = new Path();
    /***提示标签***/
    private String label;
    /***字号大小***/
    private float textSize;
    private float labelOffset;
    /***计算高度***/
    private int textHeight;

    /***基线Y坐标***/
    private double baselineY;
    /***波形计算缩放***/
    private double scale;
    /***振幅值缩放***/
    private float amplitudeScale;
    /***定标值，单位最小格***/
    private double gridUnit;
    /***是否暂停***/
    private boolean frozen;

    public ECGView(Context context) {
        this(context, null);
    }

    public ECGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 2 of ECGViewStyle supplies the label and index 1 the text size, which defaults to
        // 15sp; the label must hold at least one character, because initPaints measures its first
        // character.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ECGViewStyle, defStyleAttr, 0);
        label = a.getString(2);
        textSize = a.getDimension(1, DensityUtils.spToPx(15f));
        a.recycle();

        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // wave paint
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(DensityUtils.dpToPx(2));
        wavePaint.setAntiAlias(true);
        gradientColors = new int[]{getContext().getResources()
                .getColor(R.color.colorAccent),
                getContext().getResources()
                        .getColor(R.color.bg_wave_below_ecg),
        };

        // line paint
        linePaint.setStyle(Paint.Style.STROKE);
        lineColor = getContext().getResources().getColor(R.color.text_re_conn);
        linePaint.setColor(lineColor);

        linePaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        linePaint.setAntiAlias(true);

        // labl paint
        labelPaint.setTextSize(textSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.colorGray5));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // The height of the label's first character sets textHeight, and onDraw places the label
        // baseline at twice that height.
        Rect rect = new Rect();
        labelPaint.getTextBounds(label, 0, 1, rect);
        textHeight = rect.height();

        //fill paint
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(lineColor);
        fillPaint.setAntiAlias(true);

        // grid paint
        gridPaint.setColor(getResources().getColor(R.color.colorDivider));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(0.25f));

        // dash paint
        dashPaint.setColor(getResources().getColor(R.color.text_title));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtils.dpToPx(1));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dpToPx(6), DensityUtils.dpToPx(6)}, 0));

        labelOffset = textHeight * 2;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With a 600 px tall view the baseline sits at 400 px (two thirds down), gridUnit is 20 px
        // and amplitudeScale starts at 20; amplitudeScale uses integer division, so a 620 px view
        // gives 20 while gridUnit is about 20.67.
        baselineY = 4.0 * getHeight() / 6.0;
        gridUnit = (double) (getHeight()) / 30;
        amplitudeScale = (getHeight() / 30);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The static layers are drawn once into cacheBitmap, which is reused unless it is null or
        // recycled; only release() clears cacheReady, so a size change after the first draw does
        // not rebuild them until then.
        if (!cacheReady) {
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }

            cacheCanvas = new Canvas(cacheBitmap);
            drawGrid(cacheCanvas);

            // The background image is stretched to a rect reaching 20dp past the left, right and
            // bottom edges and 2dp above the top, so its own borders fall outside the view.
            Rect targetRect = new Rect(-DensityUtils.dpToPx(20), -DensityUtils.dpToPx(2), getWidth() + DensityUtils.dpToPx(20), getHeight() + DensityUtils.dpToPx(20));
            Bitmap resBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wave_bg);
            cacheCanvas.drawBitmap(resBitmap, null, targetRect, null);

            cacheCanvas.drawText(label, getWidth() / 2, textHeight * 2, labelPaint);
            cacheCanvas.drawLine(0, 0, getWidth(), 0, dashPaint);

            cacheReady = true;
        }

        // Each frame copies the cached layers first so the wave is stroked on top of them.
        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        drawWave(canvas);
    }

    private void drawGrid(Canvas canvas) {
        // Cells are amplitudeScale pixels square, using the value in effect when the cache is
        // built. Vertical lines run at every multiple across the width. Horizontal lines at (i+1)
        // cells are drawn only in the first 31 iterations and only as many as there are columns,
        // so a narrow view gets fewer rows.
        int cols = (int) (getWidth() / amplitudeScale);
        for (int i = 0; i <= cols; i++) {
            canvas.drawLine(amplitudeScale * i, 0, amplitudeScale * i, getHeight(), gridPaint);
            if (i <= 30) {
                canvas.drawLine(0, amplitudeScale * (i + 1), getWidth(), amplitudeScale * (i + 1), gridPaint);
            }
        }
    }

    /**
     * Shares the view lock with updateWave so the path is never stroked while it is being reset
     * and rebuilt.
     */
    private synchronized void drawWave(Canvas canvas) {
        canvas.drawPath(wavePath, linePaint);
    }

    /**
     * Rebuilds the whole path from values on every call, one point per sample, then posts an
     * invalidate so it can run off the UI thread. Nothing happens when the list is empty or the
     * view is paused. A ConcurrentModificationException or NullPointerException during the rebuild
     * is logged, and the partly built path stays in place.
     */
    public synchronized void updateWave(final CopyOnWriteArrayList<Double> values, double maxAmplitude, int type) {
        try {
            LogUtils.i(ECGView.class.getSimpleName(), "要画图了");
            int dataSize = values.size();
            if (dataSize != 0) {
                if (!frozen) {
                    // Type 0 fixes amplitudeScale at 100. Other types adopt maxAmplitude only when
                    // it differs from the current scale by more than 50, so small changes in the
                    // maximum leave the scale alone: a scale of 100 stays for a max of 130 but
                    // becomes 180 for a max of 180.
                    if (type == 0) {
                        amplitudeScale = 100;
                    } else {
                        if (Math.abs(maxAmplitude - amplitudeScale) > 50) {
                            amplitudeScale = (float) maxAmplitude;
                        }
                    }
                    double x = 0;
                    float y;
                    wavePath.reset();
                    for (int i = 0; i < values.size(); i++) {
                        y = (float) toScreenY(values.get(i));

                        // The first point starts the path with moveTo and every later one joins it
                        // with lineTo.
                        if (!wavePath.isEmpty()) {
                            wavePath.lineTo((float) x, y);
                        } else {
                            wavePath.moveTo((float) x, y);
                        }
                        // Samples are spaced width/rangeX apart, so 1000 px and a rangeX of 500
                        // give 2 px per sample; rangeX must be set first, since a zero value makes
                        // the step infinite.
                        x += (getWidth() / (float) rangeX);
                    }

                    postInvalidate();
                }
            }
        } catch (ConcurrentModificationException e) {
            LogUtils.i(ECGView.class.getSimpleName(), "addSampler ConcurrentModificationException " + e.getMessage());
        } catch (NullPointerException e) {
            LogUtils.i(ECGView.class.getSimpleName(), "addSampler NullPointerException " + e.getMessage());
        }

    }

    /**
     * 把y值转为实际屏幕坐标值
     */
    protected double toScreenY(double y) {

        // A sample equal to amplitudeScale rises one gridUnit above the baseline. With gridUnit 20
        // and amplitudeScale 100, scale is 0.2 and a value of 500 maps to 400 - 100 = 300 px.
        // Results are clamped to 1..height-1 so the stroke stays inside the view.
        scale = (gridUnit / amplitudeScale);
        y = baselineY - (y * scale);
        if (y < 1) {
            y = 1;
        } else if (y >= getHeight()) {
            y = getHeight() - 1;
        }
        return y;
    }


    /**
     * 恢复，重新开始运动
     */
    public void resume() {
        // Clears the old path so nothing is drawn until the next updateWave.
        frozen = false;
        wavePath.reset();
        postInvalidate();
    }

    /**
     * 暂停
     */
    public void pause() {
        // While paused, updateWave returns without touching the path, so the last trace stays on
        // screen.
        frozen = true;
    }

    public void setRangeX(int rangeX) {
        this.rangeX = rangeX;
    }

    /**
     * Recycles the cache and clears cacheReady so the next onDraw allocates a new bitmap and
     * redraws the background; the wave path is emptied as well.
     */
    public void release() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas = null;
        cacheReady = false;
        wavePath.reset();
        wavePath.close();
        this.postInvalidate();
    }
}
