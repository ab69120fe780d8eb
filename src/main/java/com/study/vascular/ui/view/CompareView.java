/*
 * Draws a chart of pulse wave velocity against age, with shaded bands from the ReferenceData
 * curves and a location icon for one detection result. onLayout derives the grid geometry from the
 * view size and the background image height, and xForAge and yForVelocity map data into that grid.
 * The bands, grid, labels, axes and reference curves are painted into a cached bitmap on the first
 * onDraw. Every later draw copies that bitmap and overlays the icon. setPoint turns a DetectResult
 * into icon coordinates and defers until layout if it is called before layout has run.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.ReferenceData;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.utils.DensityUtils;

public class CompareView extends View {
	/**
	 * 文本默认大小
	 * 
	 * */
	private float textSize;

	/**
	 * 文本的颜色
	 * */
	private int textColor;

	/**
	 * 内层填充块的颜色
	 * */
	private int innerFillColor;

	/**
	 * 中层填充块的颜色
	 * */
	private int middleFillColor;

	/**
	 * 外层填充块的颜色
	 * */
	private int outerFillColor;

	/**
	 * 低风险位置文本的颜色
	 * */
	private int lowRiskTextColor;

	/**
	 * 中等风险位置文本的颜色
	 * */
	private int mediumRiskTextColor;

	/**
	 * 高风险位置文本的颜色
	 * */
	private int highRiskTextColor;

	/**
	 * 速度界线
	 */
	private int velocityLimit;

	/**
	 * 风险等级文字
	 * */
	private String[] riskLabels;

	/**
	 * 标识点图标
	 * */
	private Bitmap pointIcon;

	/**
	 * 缓存位图
	 * */
	private Bitmap cacheBitmap;

	/**
	 * 缓存画板
	 * */
	private Canvas cacheCanvas;

	/**
	 * 坐标轴
	 * */
	private Paint axisPaint;

	/**
	 * 曲线
	 * */
	private Paint wavePaint;

	/**
	 * 填充块
	 * */
	private Paint fillPaint;

	/**
	 * 表格
	 * */
	private Paint gridPaint;

	/**
	 * 文本
	 * */
	private Paint textPaint;

	/**
	 * 标识点图标的宽高
	 * */
	private int pointIconWidth, pointIconHeight;

	private int paddingLeft, paddingRight;

	private int viewWidth, viewHeight;

	private int labelWidth, labelHeight;

	/**
	 * Top-left corner of the icon; 0 on either axis means no point is shown.
	 */
	private float pointX, pointY;

	/**
	 * Set when setPoint arrives before layout; onLayout replays the stored detectResult and then
	 * clears this flag.
	 */
	private boolean pendingPoint;

	private boolean ready = true;

	private int mainGreenColor;

	/**
	 * Last non-null result passed to setPoint, kept so it can be replayed after layout.
	 */
	private DetectResult detectResult;

	// 横轴的右端位置
	private int gridRight;

	// 底线：表示4m/s的位置
	private int baselineY;

	private int gridLeft;
	private int gridWidth;
	private int backgroundHeight;
	private int chartBottom;

	/**
	 * Pixel width of one age column and pixel height of one 2 m/s velocity row.
	 */
	private float stepX, stepY;

	// 静止画面层是否已经绘制
	private boolean staticLayerDrawn;

	public CompareView(Context context) {
		this(context, null);
	}

	public CompareView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CompareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
		// The icon size is cached so setPoint can centre the icon on the age and rest its bottom
		// on the velocity.
		pointIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_location);
		pointIconWidth = pointIcon.getWidth();
		pointIconHeight = pointIcon.getHeight();
		// Only the background image's height is kept; it fixes the chart's vertical extent in
		// onMeasure and onLayout.
		backgroundHeight = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_compare_bg).getHeight();
		initPaints(context);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		riskLabels = getResources().getStringArray(R.array.risk_txt);
		// Attribute indices are positional within CompareViewStyle; velocityLimit defaults to 20,
		// and all three fills default to the same colour.
		TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CompareViewStyle, defStyleAttr, 0);
		textSize = style.getDimension(10, DensityUtils.spToPx(10.0f));
		textColor = style.getColor(9, getResources().getColor(R.color.text_default));
		velocityLimit = style.getInt(5, 20);
		innerFillColor = style.getColor(6, getResources().getColor(R.color.compare_bg));
		middleFillColor = style.getColor(3, getResources().getColor(R.color.compare_bg));
		outerFillColor = style.getColor(0, getResources().getColor(R.color.compare_bg));
		lowRiskTextColor = style.getColor(8, getResources().getColor(R.color.low_risk_text));
        mediumRiskTextColor = style.getColor(4, getResources().getColor(R.color.medium_risk_text));
        highRiskTextColor = style.getColor(2, getResources().getColor(R.color.height_risk_text));
		style.recycle();
	}

	private void initPaints(Context context) {
		// 初始化坐标轴
		axisPaint = new Paint();
		axisPaint.setColor(Color.BLACK);
		axisPaint.setStyle(Paint.Style.FILL);
		axisPaint.setStrokeWidth(DensityUtils.dpToPx(1));
		axisPaint.setAntiAlias(true);

		// 初始化波动曲线
		wavePaint = new Paint();
		wavePaint.setColor(context.getResources().getColor(R.color.main_red));
		wavePaint.setStyle(Paint.Style.STROKE);
		wavePaint.setAntiAlias(true);
		wavePaint.setStrokeCap(Paint.Cap.ROUND);
		mainGreenColor = context.getResources().getColor(R.color.main_green);

		// 初始化表格线
		gridPaint = new Paint();
		gridPaint.setColor(context.getResources().getColor(R.color.line_dotted_bg));
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(DensityUtils.dpToPx(0.25f));
		gridPaint.setPathEffect(new DashPathEffect(new float[] { DensityUtils.dpToPx(2),
				DensityUtils.dpToPx(2) }, 0));
		gridPaint.setAntiAlias(true);

		// 初始化填充块
		fillPaint = new Paint();
		fillPaint.setColor(outerFillColor);
		fillPaint.setAntiAlias(true);

		// 初始化文本
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		// The bounds of the digit 0 serve as the unit for label margins throughout layout and
		// drawing.
		Rect r = new Rect();
		textPaint.getTextBounds("0", 0, 1, r);
		labelWidth = r.width();
		labelHeight = r.height();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = resolveMeasuredSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Height ignores the spec: it is the background height, plus two label rows (the title
		// above and the age labels below), plus 15dp.
		int heightSize = backgroundHeight + labelHeight * 2 + DensityUtils.dpToPx(15);
		setMeasuredDimension(widthSize, heightSize);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		viewWidth = getWidth();
		viewHeight = getHeight();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();

		// With width 1000, no padding, labelWidth 10 and 2dp as 4px: gridRight is 980 and gridLeft
		// is 24. gridWidth is then 980-20-24=936, which leaves two label widths before gridRight
		// for the axis arrow and the right-side labels.
		gridRight = viewWidth - paddingLeft - paddingRight - 2 * labelWidth;

		// baselineY is where 4 m/s sits: the title row plus 7dp, then the full background height
		// below it.
		baselineY = backgroundHeight + labelHeight + DensityUtils.dpToPx(7);

		gridLeft = paddingLeft + 2 * labelWidth + DensityUtils.dpToPx(2);
		chartBottom = baselineY;
		gridWidth = gridRight - 2 * labelWidth - gridLeft;
		// Both divisions are done on ints before widening to float, so fractions are dropped;
		// gridWidth 940 gives stepX 156, and the six columns then cover 936 pixels.
		stepX = gridWidth / 6;
		stepY = backgroundHeight / 7;

		// Replaying here places a result that was set before layout, now using real geometry.
		if (pendingPoint) {
			setPoint(detectResult);
			pendingPoint = false;
		}

		// The bitmap is created once, at the first layout size; the canvas is rewrapped on every
		// layout.
		if (cacheBitmap == null || cacheBitmap.isRecycled()) {
			cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		}
		cacheCanvas = new Canvas(cacheBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// staticLayerDrawn is set here and nothing in this class clears it, so the static layer is
		// painted only on the first draw. Fills go first so the grid, axes and curves land on top
		// of them.
		if (!staticLayerDrawn) {
			cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawWaveFills(cacheCanvas);
			drawGridAndLabels(cacheCanvas);
			drawAxes(cacheCanvas);
			drawWaveLines(cacheCanvas);
			staticLayerDrawn = true;
		}

		canvas.drawBitmap(cacheBitmap, 0, 0, null);

		// Zero on either coordinate is the no-point marker that setPoint sets.
		if (pointX != 0 && pointY != 0) {
			drawPoint(canvas);
		}
	}

	/**
	 * 绘制填充区域
	 */
	private void drawWaveFills(Canvas canvas) {
		// Builds three closed shapes: above the HIGH curve up to the grid top in outerFillColor,
		// between LOW and HIGH in middleFillColor, and below LOW down to the baseline in
		// innerFillColor. Each starts at gridLeft so the fill reaches the vertical axis.
		Path mTopPath = new Path();
		Path mMidPath = new Path();
		Path mBottomPath = new Path();

		mTopPath.moveTo(gridLeft, yForVelocity(ReferenceData.REFERENCE_HIGH[0]));
		mMidPath.moveTo(gridLeft, yForVelocity(ReferenceData.REFERENCE_LOW[0]));
		mBottomPath.moveTo(gridLeft, yForVelocity(ReferenceData.REFERENCE_LOW[0]));

		// Only the first AGE_RANGE.length - 20 samples are plotted, the same span that
		// drawWaveLines uses, so the fills and curves line up.
		for (int i = 0; i < ReferenceData.AGE_RANGE.length - 20; i++) {
			mTopPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_HIGH[i]));
			mMidPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_LOW[i]));
			mBottomPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_LOW[i]));
		}

		// Past the last plotted sample, the upper edge runs straight to the right border at 18.5
		// m/s; the lower band edges do the same at 11 m/s.
		mTopPath.lineTo(gridLeft + gridWidth, yForVelocity(18.5f));
		mTopPath.lineTo(gridLeft + gridWidth, labelHeight + DensityUtils.dpToPx(7));
		mTopPath.lineTo(gridLeft, labelHeight + DensityUtils.dpToPx(7));
		mTopPath.close();

		canvas.drawPath(mTopPath, fillPaint);

		mMidPath.lineTo(gridLeft + gridWidth, yForVelocity(11f));
		mMidPath.lineTo(gridLeft + gridWidth, yForVelocity(18.5f));

		// Walks the HIGH curve backward so the middle band closes along its upper edge; index 0 is
		// reached by the explicit lineTo to gridLeft that follows.
		for (int i = ReferenceData.AGE_RANGE.length - 1 - 20; i > 0; i--) {
			mMidPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_HIGH[i]));
		}

		mMidPath.lineTo(gridLeft, yForVelocity(ReferenceData.REFERENCE_HIGH[0]));
		mMidPath.close();

		// fillPaint is left holding innerFillColor after this method.
		fillPaint.setColor(middleFillColor);
		canvas.drawPath(mMidPath, fillPaint);

		mBottomPath.lineTo(gridLeft + gridWidth, yForVelocity(11f));
		mBottomPath.lineTo(gridLeft + gridWidth, chartBottom);
		mBottomPath.lineTo(gridLeft, chartBottom);
		mBottomPath.close();

		fillPaint.setColor(innerFillColor);
		canvas.drawPath(mBottomPath, fillPaint);
	}

	/**
	 * Age is converted to the pixel point
	 */
	private float xForAge(int age) {
		// Ages 18 to 30 share one column at 12 years per stepX, and above 30 each 10 years take a
		// column. Both branches give gridLeft + 1.5·stepX at age 30, and age 70 lands at gridLeft
		// + 5.5·stepX, on the last labelled grid line.
		if (age <= 30) {
			return gridLeft + stepX / 2 + (age - 18) * (stepX / 12.0f);
		} else {
			return gridLeft + stepX / 2 + (age - 30) * (stepX / 10.0f) + stepX;
		}
	}

    /**
     * Pulse wave speed is converted to the pixel point
     */
	private float yForVelocity(float velocity) {
		// 4 m/s sits on baselineY and each stepY covers 2 m/s, so with stepY 100, 10 m/s is drawn
		// 300 pixels above the baseline.
		return baselineY - (velocity - 4) * (stepY / 2.0f);
	}

    /**
     * Draw the chart of grid
     */
	private void drawGridAndLabels(Canvas canvas) {
		// 绘制年龄表格虚线 6等份
		for (int i = 0; i < 6; i++) {
			// Grid lines sit at half-column offsets, which matches xForAge for ages 18, 30, 40,
			// 50, 60 and 70; each label is shifted left by one label width.
			canvas.drawLine(i * stepX + gridLeft + stepX / 2, chartBottom, i * stepX + gridLeft
					+ stepX / 2, labelHeight + DensityUtils.dpToPx(7), gridPaint);

			if (i == 0) {
				canvas.drawText(String.valueOf(18), i * stepX + gridLeft - labelWidth + stepX / 2,
						chartBottom + labelHeight + DensityUtils.dpToPx(4), textPaint);
			} else {
				canvas.drawText(String.valueOf(20 + i * 10), i * stepX + gridLeft - labelWidth
						+ stepX / 2, chartBottom + labelHeight + DensityUtils.dpToPx(4), textPaint);
			}
		}

		// Closes the grid on the right; the age unit text follows it on the x-axis label row.
		canvas.drawLine(gridWidth + gridLeft, chartBottom, gridWidth + gridLeft, labelHeight
				+ DensityUtils.dpToPx(7), gridPaint);
		canvas.drawText(String.valueOf(4), gridLeft - labelWidth - DensityUtils.dpToPx(4), baselineY,
				textPaint);
		canvas.drawText(getContext().getString(R.string.age), gridWidth + DensityUtils.dpToPx(2)
				+ gridLeft, chartBottom + labelHeight + DensityUtils.dpToPx(4), textPaint);
		canvas.drawText(getResources().getString(R.string.home_pulse_wave_speed) + "  (m/s)", gridLeft + labelWidth*2,
				labelHeight, textPaint);
		// Legend: the text sits about ten label widths in from the right edge, and a short grey
		// dashed stroke is drawn to its left at half a label height.
		canvas.drawText("同龄平均值", viewWidth - paddingRight - labelWidth * 10, labelHeight, textPaint);
		// These wavePaint settings are overwritten by drawWaveLines, which runs after this method.
		wavePaint.setStrokeWidth(DensityUtils.dpToPx(1));
		wavePaint.setPathEffect(new DashPathEffect(new float[] { DensityUtils.dpToPx(2),
				DensityUtils.dpToPx(3) }, -DensityUtils.dpToPx(1)));
		wavePaint.setColor(getResources().getColor(R.color.wave_color_gray));
		canvas.drawLine(viewWidth - paddingRight - labelWidth*10 - DensityUtils.dpToPx(40), labelHeight / 2, viewWidth - paddingRight
				- labelWidth*10 - DensityUtils.dpToPx(4), labelHeight / 2, wavePaint);

		// 绘制速度表格虚线
        for (int i = 0; i < 8; i++) {
            // Row lines for i from 1 to 7 each add 2 m/s. Only even rows are labelled, giving 8,
            // 12 and 16, and the two-digit values move an extra label width left.
            if (i != 0) {
                canvas.drawLine(gridLeft, baselineY - i * stepY, gridLeft + gridWidth, baselineY - i
                        * stepY, gridPaint);
            }
            if (i % 2 == 0 && i != 0) {
                int value = 4 + i * 2;
                int valueX;
                if (value > 10) {
                    valueX = gridLeft - labelWidth * 2 - DensityUtils.dpToPx(4);
                } else {
                    valueX = gridLeft - labelWidth - DensityUtils.dpToPx(4);
                }
                canvas.drawText(String.valueOf(value), valueX,
                        baselineY - i * stepY + labelHeight / 2, textPaint);
            }
        }

		drawRiskLabels(canvas);
	}

	/**
	 * 绘制风险文案
	 */
	private void drawRiskLabels(Canvas canvas) {
		// Labels go just right of the grid at the heights of rows 1, 3 and about 6; textPaint is
		// left in highRiskTextColor afterwards.
		textPaint.setColor(lowRiskTextColor);

		canvas.drawText(riskLabels[0], gridWidth + DensityUtils.dpToPx(2) + gridLeft, baselineY
				- (1 * stepY + labelHeight / 2), textPaint);

		textPaint.setColor(mediumRiskTextColor);

		canvas.drawText(riskLabels[1], gridWidth + DensityUtils.dpToPx(2) + gridLeft, baselineY
				- (3 * stepY + labelHeight / 2), textPaint);

		textPaint.setColor(highRiskTextColor);

		canvas.drawText(riskLabels[2], gridWidth + DensityUtils.dpToPx(2) + gridLeft, baselineY
				- (6 * stepY - labelHeight), textPaint);
	}

	/**
	 * 绘制表格坐标轴
	 */
	private void drawAxes(Canvas canvas) {
		// The vertical axis runs from the 4 m/s baseline to the top of the view, with a two-stroke
		// arrowhead at y 0.
		canvas.drawLine(gridLeft, baselineY, gridLeft, 0, axisPaint);

		// 画箭头
		canvas.drawLine(gridLeft - DensityUtils.dpToPx(2.5f), DensityUtils.dpToPx(3.5f), gridLeft, 0,
				axisPaint);
		canvas.drawLine(gridLeft + DensityUtils.dpToPx(2.5f), DensityUtils.dpToPx(3.5f), gridLeft, 0,
				axisPaint);

		// x轴
		canvas.drawLine(gridLeft, baselineY, gridRight, baselineY, axisPaint);
		// The horizontal axis ends at gridRight, two label widths past the grid's right border,
		// and its arrowhead tip lies 2dp further right.
		canvas.drawLine(gridRight - DensityUtils.dpToPx(1.5f), baselineY - DensityUtils.dpToPx(2.5f),
				gridRight + DensityUtils.dpToPx(2), baselineY, axisPaint);
		canvas.drawLine(gridRight - DensityUtils.dpToPx(1.5f), baselineY + DensityUtils.dpToPx(2.5f),
				gridRight + DensityUtils.dpToPx(2), baselineY, axisPaint);
	}

	/**
	 * 速度曲线
	 */
	private void drawWaveLines(Canvas canvas) {
		// 绘制灰色中间参考线
		Path midPath = new Path();
		// Reference curves start at the first age's x rather than at gridLeft. The grey dashed
		// median is drawn first, then the green lower and red upper bounds, which share the 1.5dp
		// dashed stroke.
		midPath.moveTo(xForAge(ReferenceData.AGE_RANGE[0]),
				yForVelocity(ReferenceData.REFERENCE_MID[0]));
		for (int i = 1; i < ReferenceData.AGE_RANGE.length - 20; i++) {
			midPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_MID[i]));
		}
		wavePaint.setStrokeWidth(DensityUtils.dpToPx(2));
		wavePaint.setPathEffect(new DashPathEffect(new float[] { DensityUtils.dpToPx(6),
				DensityUtils.dpToPx(4) }, -DensityUtils.dpToPx(1)));
		wavePaint.setColor(getResources().getColor(R.color.wave_color_gray));
		canvas.drawPath(midPath, wavePaint);

		// 绘制绿色下限
		Path greenPath = new Path();
		greenPath.moveTo(xForAge(ReferenceData.AGE_RANGE[0]),
				yForVelocity(ReferenceData.REFERENCE_LOW[0]));
		for (int i = 1; i < ReferenceData.AGE_RANGE.length - 20; i++) {
			greenPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_LOW[i]));
		}
		wavePaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
		wavePaint.setPathEffect(new DashPathEffect(new float[] { DensityUtils.dpToPx(3),
				DensityUtils.dpToPx(4) }, 0));
		wavePaint.setColor(getResources().getColor(R.color.wave_color_green));
		canvas.drawPath(greenPath, wavePaint);

		// 绘制上限
		Path redPath = new Path();
		redPath.moveTo(xForAge(ReferenceData.AGE_RANGE[0]),
				yForVelocity(ReferenceData.REFERENCE_HIGH[0]));
		for (int i = 1; i < ReferenceData.AGE_RANGE.length - 20; i++) {
			redPath.lineTo(xForAge(ReferenceData.AGE_RANGE[i]),
					yForVelocity(ReferenceData.REFERENCE_HIGH[i]));
		}

		wavePaint.setColor(getResources().getColor(R.color.wave_color_red));
		canvas.drawPath(redPath, wavePaint);
	}

	/**
	 * 绘制标识点
	 */
	private void drawPoint(Canvas canvas) {
		// The icon is decoded again if onDetachedFromWindow has recycled it.
		if (pointIcon == null || pointIcon.isRecycled()) {
			pointIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location);
			pointIconWidth = pointIcon.getWidth();
			pointIconHeight = pointIcon.getHeight();
		}
		canvas.drawBitmap(pointIcon, pointX, pointY, null);
	}

    /**
     * Set the marker point position
     * 设置标记点的位置并且重绘
     */
	public void setPoint(DetectResult mResult) {
	    // null hides the point and leaves the stored result unchanged.
	    if (mResult == null) {
            pointX = pointY = 0;
            invalidate();
            return;
        }

        detectResult = mResult;

        // Zero geometry means onLayout has not run yet, so the result is stored and placed there
        // instead.
        if (gridLeft == 0 || chartBottom == 0) {
            pendingPoint = true;
            return;
        }

        float velocity = detectResult.getVelocity();
		int age = detectResult.getAge();

        // Age is clamped to the 18–70 span of the x axis; an age of 75 plots at 70.
        if (age < 18) {
            age = 18;
        }

        if (age > 70) {
            age = 70;
		}

		// Centres the icon horizontally on the age.
		pointX = xForAge(age) - pointIconWidth / 2;

		// A velocity of -1 hides the point.
		if (velocity == -1) {
			pointX = pointY = 0;
			invalidate();
			return;
		}

        // Above velocityLimit the icon is pinned so its bottom touches the grid top. Otherwise
        // values below 4 clamp to the baseline, and the icon bottom sits 2dp below the curve
        // point; 4 m/s puts pointY at baselineY + 2dp - icon height.
        if (velocity > velocityLimit) {
			pointY = labelHeight + DensityUtils.dpToPx(7) - pointIconHeight;
        } else {
            if (velocity < 4) {
				velocity = 4f;
			}
			pointY = yForVelocity(velocity) - pointIconHeight + DensityUtils.dpToPx(2);
		}

		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases both bitmaps and drops the paint references; drawPoint can reload the icon, and
		// onLayout recreates the cache bitmap when it is null.
		if (cacheCanvas != null) {
			cacheCanvas = null;
		}
		if (pointIcon != null) {
			pointIcon.recycle();
			pointIcon = null;
		}
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		if (axisPaint != null) {
			axisPaint = null;
		}
		if (wavePaint != null) {
			wavePaint = null;
		}
		if (gridPaint != null) {
			gridPaint = null;
		}
		if (textPaint != null) {
			textPaint = null;
		}
	}

	/**
	 * UNSPECIFIED and AT_MOST both take the larger of the suggested minimum and the spec size;
	 * EXACTLY, and any other mode, take the spec size.
	 */
	private int resolveMeasuredSize(int defaultSize, int measureSpec) {
		int resultSize = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			resultSize = Math.max(defaultSize, specSize);
			break;
		case MeasureSpec.AT_MOST:
			resultSize = Math.max(defaultSize, specSize);
			break;
        default:
		case MeasureSpec.EXACTLY:
			resultSize = specSize;
			break;
		}
		return resultSize;
	}
}
