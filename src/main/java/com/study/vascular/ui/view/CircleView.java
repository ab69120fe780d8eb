/*
 * Draws a circular countdown ring on a 50 ms tick. start resets state and posts frameTask, which
 * reschedules itself on the next 50 ms boundary, advances the angle and invalidates the view. The
 * first pass is a fast gray sweep that fills the circle. After that the ring stays gray while a
 * colored arc grows with the elapsed ticks, with an indicator bitmap at its tip, until maxTime
 * seconds of ticks have passed and the task stops rescheduling.
 */
package com.study.vascular.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.study.vascular.R;
import com.study.vascular.utils.DensityUtils;

public class CircleView extends View {

    private int padding;
    private RectF oval;
    private float radius;
    private int centerX;
    private int centerY;
    private Paint paint;
    private Bitmap indicatorBitmap;

    private double sweepAngle;
    private Handler handler=new Handler();
    private boolean running=true;
    private Runnable frameTask;
    private boolean firstSweep=true;
    /**
     * Count of 50 ms ticks since start, 20 per second; it keeps counting through the first sweep
     * and across delayed ticks.
     */
    private int elapsedFrames=0;
    private boolean finished = false;
    /**
     * Countdown length in seconds, compared against elapsedFrames/20.
     */
    private int maxTime=60;
    private long lastFrameTime=0;

    public CircleView(Context context) {
        this(context, null);
    }
    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint=new Paint();
        oval=new RectF();
        paint.setStrokeCap(Paint.Cap.ROUND);//线条端点为圆头
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        indicatorBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_oval);
        // padding plus half the bitmap width inset the ring, so the indicator drawn on its edge
        // stays inside the view.
        padding= DensityUtils.dpToPx(2);
    }

    public void setMaxTime(int maxTime){
        this.maxTime=maxTime;
    }

    public void start(){
        finished=false;
        sweepAngle=0;
        firstSweep=true;

        running = true;
        elapsedFrames=0;
        lastFrameTime=0;

        // Removing the pending task before posting again keeps a single chain of ticks when start
        // is called repeatedly.
        if(frameTask!=null){
            handler.removeCallbacks(frameTask);
        }else{
            frameTask=new Runnable() {

                @Override
                public void run() {
                    if(!finished){
                        long now = SystemClock.uptimeMillis();
                        // Aligns ticks to multiples of 50 ms of uptime; for example, now 1234
                        // gives next 1250, and the task reschedules itself before doing the work.
                        long next = now + (50L - now % 50L);
                        handler.postAtTime(this, next);
                        if (firstSweep) {
                            CircleView.this.advanceSweep(next);
                        } else {
                            CircleView.this.advanceFrame(next);
                        }
                        // postInvalidate queues a redraw and can be called from any thread.
                        postInvalidate();
                        lastFrameTime=next;
                    }
                }
            };
        }
        handler.post(frameTask);
    }
    private void advanceFrame(long now){
        // Integer division means that with maxTime 60 it finishes once elapsedFrames reaches 1200;
        // with maxTime 0 it finishes on the first tick after the sweep.
        if(elapsedFrames/20>=maxTime){
            finished=true;
            running=false;
            stop();
        }else{
            // Degrees per tick are 360/maxTime/1000*50, which is 0.3 for maxTime 60; the angle
            // uses the count from before this tick's increment.
            sweepAngle=(360.0/maxTime)/1000*50.0*elapsedFrames;
            if(0!=lastFrameTime){
                // Counts ticks passed since the last scheduled one, so a late run still advances
                // time: a normal 50 ms gap gives 1 and a 100 ms gap gives 2.
                int times=(int)(now-lastFrameTime)/50;
                if(times==0){
                    elapsedFrames+=1;
                }else {
                    elapsedFrames+=times;
                }
            }else{
                elapsedFrames+=1;
            }
        }
    }

    public void stop(){
        if(frameTask!=null){
            handler.removeCallbacks(frameTask);
        }
    }
    private void advanceSweep(long now) {
        // At 16.5 degrees per tick the sweep reaches 360 after 22 ticks (21 ticks give 346.5),
        // about 1.1 s; the angle then resets to 0 for the countdown.
        sweepAngle+=16.5;
        if(sweepAngle>=360){
            sweepAngle=0;
            firstSweep = false;
        }
        if(0!=lastFrameTime){
            int times=(int)(now-lastFrameTime)/50;
            if(times==0){
                elapsedFrames+=1;
            }else {
                elapsedFrames+=times;
            }
        }else{
            elapsedFrames+=1;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();

        // measureSize gives the smaller of the suggested minimum and the limit for AT_MOST, the
        // spec size for EXACTLY and the minimum for UNSPECIFIED; these sizes only set the ring
        // geometry, since the measured dimensions come from super.onMeasure.
        int w = measureSize(minw, widthMeasureSpec);
        int h = measureSize(minh, heightMeasureSpec);

        centerX=w/2;
        centerY=h/2;
        float inset=indicatorBitmap.getWidth()/2f+padding;
        // radius is derived from the horizontal center only.
        radius=centerX-inset;
        oval.set(inset,inset,w-inset,h-inset);
    }

    public static int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // running is cleared only when advanceFrame finishes, so this repeats the removal of any
        // pending tick.
        if(!running){
            stop();
        }
        paint.setColor(getContext().getResources().getColor(R.color.colorGray3));
        if(firstSweep){
            canvas.drawArc(oval,-90,(float)sweepAngle,false,paint);
        }else{
            canvas.drawArc(oval,-90,360,false,paint);
            paint.setColor(getContext().getResources().getColor(R.color.colorAccent));
            canvas.drawArc(oval,-90,(float)sweepAngle,false,paint);

            // Sweep 0 maps to the top of the circle: sin(180°)=0 and cos(180°)=-1 put the point at
            // (centerX, centerY - radius), and sweep 90 gives the right-hand side, so the point
            // follows the arc clockwise.
            double rad=(180-sweepAngle)*Math.PI/180.0;
            int drawWithPadding=indicatorBitmap.getWidth()/4;
            // drawWithPadding*2 is about half the bitmap width and is subtracted on both axes, so
            // the bitmap is centered on the arc point.
            float x=Double.valueOf(radius*Math.sin(rad)).floatValue()+centerX-drawWithPadding*2;
            float y=Double.valueOf(radius*Math.cos(rad)).floatValue()+centerY-drawWithPadding*2;
            canvas.drawBitmap(indicatorBitmap,x,y,null);
        }

    }
}
