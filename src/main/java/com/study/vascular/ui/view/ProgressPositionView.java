/*
 * Shows where a measured pulse wave velocity falls on a three-part scale whose limits
 * PWVDataProvider gives for the result's age. The width between the paddings is split into three
 * equal segments: below the lower limit, between the limits, and from the upper limit to 20.
 * setType maps the velocity into its segment and picks a matching indicator image. The shaft and
 * the two end labels are painted once into an offscreen bitmap after each layout and copied every
 * frame, with the indicator drawn on top. A tap released on the indicator calls the listener,
 * unless ClickFilter reports it as a repeated click.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.persistence.manager.PWVDataProvider;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.DensityUtils;

public class ProgressPositionView extends View {

    private Paint indicatorPaint;
    private Paint textPaint;
    private Paint linePaint;

    private Bitmap shaftBitmap;
    private Bitmap indicatorBitmap;

    private int viewWidth;
    private int viewHeight;
    private int shaftHeight;
    private int indicatorWidth;
    private int indicatorHeight;
    private int contentHeight;

    private float textWidth;
    private float textHeight;
    private float segmentWidth;

    /**
     * The indicator's left edge in view pixels, set by setType. -indicatorWidth hides it left of
     * the view for an unmeasured result, and onTouchEvent treats 0 as no position.
     */
    private float indicatorX;

    private DetectResult detectResult;
    /**
     * Set when setType runs before layout has given segmentWidth a value; onLayout then repeats
     * the call with the stored result.
     */
    private boolean typePending;
    private OnIndicatorClickListener listener;

    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    /**
     * Cleared on each layout so the next onDraw repaints the shaft and labels into bufferBitmap.
     */
    private boolean bufferDrawn;

    private int drawLeft;
    private int paddingLeft;

    public ProgressPositionView(Context context) {
        this(context, null);
    }

    public ProgressPositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_soft);
        shaftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_shaft);
        indicatorWidth = indicatorBitmap.getWidth();
        indicatorHeight = indicatorBitmap.getHeight();
        // The indicator's height sets the measured height (plus 15 dp), centres the indicator
        // vertically and limits the touch area.
        contentHeight = indicatorHeight;
        shaftHeight = shaftBitmap.getHeight();
        initPaints();
    }

    /**
     * onTouchEvent calls this listener when a released tap lands on the indicator, so it has to be
     * set before then.
     */
    public void initListenre(OnIndicatorClickListener listener) {
        this.listener = listener;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
        linePaint.setColor(getResources().getColor(R.color.colorGray5));
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(getResources().getColor(R.color.main_green));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(10.0f));
        textPaint.setColor(getResources().getColor(R.color.colorGray5));
        Rect bound = new Rect();
        // The size of the digit 0 serves as one character cell: drawLabels uses its height to
        // place the labels below the shaft and twice its width as room for the right-hand label.
        textPaint.getTextBounds("0", 0, 1, bound);
        textWidth = bound.width();
        textHeight = bound.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveMeasuredWidth(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, contentHeight + DensityUtils.dpToPx(15));
    }

    /**
     * UNSPECIFIED and AT_MOST give the larger of the minimum and the offered size, and EXACTLY
     * keeps the spec size; an unknown mode falls back to the minimum.
     */
    private int resolveMeasuredWidth(int minWidth, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);//得到模式
        int specSize = MeasureSpec.getSize(measureSpec);//得到尺寸
        int finalWidth;

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                //如果没有指定大小，就设置为默认大小
                finalWidth = Math.max(minWidth, specSize);
                break;
            case MeasureSpec.AT_MOST:
                //如果测量模式是最大取值为size
                //我们将大小取最大值,你也可以取其他值
                finalWidth = Math.max(minWidth, specSize);
                break;
            case MeasureSpec.EXACTLY:
                //如果是固定的大小，那就不要去改变它
                finalWidth = specSize;
                break;
            default:
                finalWidth = minWidth;
                break;
        }
        return finalWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getHeight();
        viewWidth = getWidth();
        paddingLeft = getPaddingLeft();
        // The operands are ints, so the division truncates before the result becomes a float: a
        // 1001 px width with 20 px padding gives 961 / 3 = 320. The left padding is counted for
        // both sides.
        segmentWidth = (viewWidth - paddingLeft * 2) / 3;
        // A result stored before layout is replayed now that segmentWidth is known; the flag is
        // then cleared even if setType set it again.
        if (typePending) {
            setType(detectResult);
            typePending = false;
        }
        // bufferCanvas is rebuilt on each layout, but the bitmap is reallocated only when it is
        // missing, recycled or of a different size.
        if (bufferBitmap == null || bufferBitmap.isRecycled()
                || bufferBitmap.getWidth() != viewWidth || bufferBitmap.getHeight() != viewHeight) {
            bufferBitmap = Bitmap.createBitmap(
                    viewWidth,
                    viewHeight,
                    Bitmap.Config.ARGB_8888
            );
        }
        bufferCanvas = new Canvas(bufferBitmap);
        bufferDrawn = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeft = paddingLeft;
        // Shaft and labels are rendered into bufferBitmap once per layout and then copied every frame.
        // Only the indicator is drawn directly.
        if (!bufferDrawn) {
            // The buffer is cleared to transparent first, so pixels from an earlier layout of the
            // same size do not remain.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawShaft(bufferCanvas);
            drawLabels(bufferCanvas);
            bufferDrawn = true;
        }
        canvas.drawBitmap(bufferBitmap, 0, 0, null);
        if (detectResult != null) {
            drawIndicator(canvas);
        }
    }

    private void drawLabels(Canvas canvas) {
        // Both labels have their baseline below the shaft, at the view's middle plus twice the
        // shaft height plus one digit height. The left label starts at x = 0, and the right one
        // starts two digit widths before the right edge.
        canvas.drawText(
                getContext().getString(R.string.view_soft),
                0,
                viewHeight / 2 + shaftHeight * 2 + textHeight,
                textPaint
        );
        canvas.drawText(
                getContext().getString(R.string.view_bad),
                viewWidth - textWidth * 2,
                viewHeight / 2 + shaftHeight * 2 + textHeight,
                textPaint
        );
    }

    private void drawShaft(Canvas canvas) {
        canvas.drawBitmap(shaftBitmap, 0, (viewHeight - shaftHeight) / 2, null);
    }

    private void drawIndicator(Canvas canvas) {
        // contentHeight equals the indicator's height, so this centres the image vertically.
        float top = (viewHeight - contentHeight) / 2;
        canvas.drawBitmap(indicatorBitmap, indicatorX, top, null);
    }

    public void setType(DetectResult detectResult) {
        if (null == detectResult) {
            return;
        }
        this.detectResult = detectResult;
        if (segmentWidth == 0) {
            typePending = true;
            return;
        }
        float pwv = this.detectResult.getVelocity(); //-1为未测量
        PWVData data = PWVDataProvider.getInstance().getPWVDataByAge(this.detectResult.getAge());
        float minLimit = data.getLowerLimit();
        float maxLimit = data.getHeightLimit();
        // An unmeasured result moves the indicator its own width to the left of x = 0, out of
        // view, and keeps the current image.
        if (pwv == -1.0f) {
            indicatorX = -indicatorWidth;
            invalidate();
            return;
        }
        // Each branch maps its value range onto one segment and subtracts half the indicator
        // width, so the image is centred on the point. Example with segmentWidth 300, no padding,
        // a 40 px indicator and limits 6 and 10: a pwv of 5 gives 5 × 50 − 20 = 230 in the first
        // segment, and 8 gives 2 × 75 − 20 + 300 = 430, centred in the second.
        if (pwv < minLimit) {
            indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_soft);
            indicatorX = (pwv * (segmentWidth / minLimit)) - indicatorWidth / 2 + paddingLeft;
            // Low values are held so the image starts no further left than -paddingLeft.
            if (indicatorX < -paddingLeft) {
                indicatorX = -paddingLeft;
            }
        } else {
            if (pwv > maxLimit) {
                indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hard);
                // The third segment covers maxLimit to 20; with the numbers above, a pwv of 12
                // gives 2 × 30 − 20 + 600 = 640. If the image would run past the end of the third
                // segment, it is pinned at viewWidth − indicatorWidth + paddingLeft.
                indicatorX = (pwv - maxLimit) * (segmentWidth / (20 - maxLimit)) - indicatorWidth / 2 + paddingLeft + 2 * segmentWidth;
                if (3 * segmentWidth - indicatorX < indicatorWidth - paddingLeft) {
                    indicatorX = viewWidth - indicatorWidth + paddingLeft;
                }
            } else {
                indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal);
                indicatorX = (pwv - minLimit) * (segmentWidth / (maxLimit - minLimit)) - indicatorWidth / 2 + paddingLeft + segmentWidth;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A down event is consumed so that the matching up event arrives here. On up, a hit needs
        // x strictly inside the indicator's span and y less than contentHeight, measured from the
        // view's top. An up event returns true whether it hits or not, while move and other
        // actions return false.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // An indicatorX of 0 counts as no placed indicator, so the up event is not
                // consumed.
                if (indicatorX == 0) {
                    return false;
                }
                boolean touchX = x > indicatorX && x < indicatorX + indicatorWidth;
                if (touchX && y < contentHeight) {
                    if (!ClickFilter.getInstance().isRepeatedClick(this)) {
                        listener.onIndicatorClick();
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The paints and the indicator image released on detach are rebuilt here; setType
        // re-decodes the image that fits the stored result, and with no stored result the soft
        // image stays.
        if (textPaint == null) {
            initPaints();
        }
        if (indicatorBitmap == null) {
            indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_soft);
            setType(detectResult);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bufferCanvas != null) {
            bufferCanvas = null;
        }
        if (indicatorBitmap != null) {
            // Recycled bitmaps cannot be drawn again. bufferBitmap is reallocated by onLayout
            // and indicatorBitmap by onAttachedToWindow.
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }
        if (bufferBitmap != null) {
            bufferBitmap.recycle();
            bufferBitmap = null;
        }
        // The paints are dropped along with the bitmaps; onAttachedToWindow recreates all three
        // through initPaints when textPaint is null.
        if (textPaint != null) {
            textPaint = null;
        }
        if (linePaint != null) {
            linePaint = null;
        }
        if (indicatorPaint != null) {
            indicatorPaint = null;
        }
    }

    /**
     * Receives a tap released on the indicator, after ClickFilter has let it through.
     */
    public interface OnIndicatorClickListener {
        void onIndicatorClick();
    }
}
