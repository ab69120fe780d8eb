/*
 * Shows a draggable button as a separate application window. The constructor adds it to the
 * WindowManager, and it stays hidden until show() is called. A touch that moves more than the
 * system touch slop drags the window with the finger, and releasing after a drag snaps it to the
 * left or right edge. Dragged gestures are consumed so the base class does not treat them as taps.
 * close() removes the window from the WindowManager.
 */
package com.study.vascular.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.study.common.log.LogUtils;
import com.study.vascular.R;

/**
 * 桌面悬浮按钮
 *
 */
public class FloatingView extends RelativeLayout {
    private float downY;
    private float downX;
    /**
     * Stays true from the first move past the slop until ACTION_UP, while isDrag reflects only the
     * latest event.
     */
    private boolean dragging;

    /**
     * 窗口管理服务
     */
    private WindowManager windowManager;
    /**
     * 手机窗口的layout参数
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Latest raw screen coordinates of the touch, read by followTouch.
     */
    private float rawX;
    private float rawY;
    private int screenHeight;
    private int screenWidth;
    /**
     * 移动距离 能否触发
     */
    private int touchSlop;
    /**
     * 移动时是否激活
     */
    private boolean isDrag;


    public FloatingView(Activity context) {
        super(context);

        setBackgroundResource(R.drawable.ic_land_wave);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;   //普通应用窗口
        layoutParams.format = PixelFormat.RGBA_8888;   //设置图片格式，效果为背景透明
        layoutParams.gravity = Gravity.LEFT| Gravity.TOP;   //调整悬浮窗显示的停靠位置为左侧置顶
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   // 设置悬浮窗不可获得焦点
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_land_wave, null);
        // The window is sized to the background drawable's bitmap, which is recycled once its size
        // is read.
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        bitmap.recycle();
        // Starts vertically near the middle and at x = screenWidth on the right; a 1920 px screen
        // with a 24 px slop gives y = 948.
        layoutParams.y = (screenHeight - touchSlop) >> 1;
        layoutParams.x = screenWidth;
        /* 将悬浮窗控件添加到WindowManager窗口中 */
        windowManager.addView(this, layoutParams);
        hide();

    }

    /**
     * 显示出来
     */
    public void show() {
        if (isShown()) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 关闭掉显示窗口
     */
    public void close() {
        hide();
        windowManager.removeViewImmediate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // Offset of the finger inside the view, kept so followTouch can hold the same grab
                // point while the window moves.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //如果触摸滑动了
                if (dragging) {
                    snapToEdge();
                }
                dragging = false;
                downX = downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                if (dragging) {
                    followTouch();
                } else if (Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop) {
                    followTouch();
                } else {
                    isDrag = false;
                    break;
                }
                dragging = true;
                break;
            default:
                break;
        }
        LogUtils.i("BackToIntentView", "isDrag:" + isDrag);
        // A dragged move returns true without calling super. isDrag is not reset on ACTION_UP, so
        // the release after a drag is consumed too and produces no click.
        return isDrag || super.onTouchEvent(event);
    }

    private void snapToEdge() {
        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        // Compares the view's left edge with where it would sit if centered, so the window goes to
        // whichever side its center is on; on a 1080 px screen, a 100 px view at x 400 goes left
        // because 400 < 490.
        if (loc[0] < ((screenWidth / 2) - (this.getWidth() / 2))) {
            moveToSide(0);
        } else {
            moveToSide(1);
        }
    }

    private void moveToSide(int i) {
        // The right side parks at screenWidth - touchSlop rather than at screenWidth minus the
        // view width.
        layoutParams.x = i == 0 ? 0 : (screenWidth - touchSlop);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void followTouch() {
        layoutParams.x = (int) (rawX - downX);
        // The window's top-left follows the raw touch minus the grab offset, raised a further one
        // 25th of the screen height.
        layoutParams.y = (int) (rawY - downY - (screenHeight /25));
        windowManager.updateViewLayout(this, layoutParams);
    }
}
