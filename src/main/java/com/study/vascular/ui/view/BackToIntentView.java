/*
 * A draggable floating button placed in its own application window through the WindowManager. The
 * constructor adds it as a 300 by 120 px non-focusable panel anchored top-left and then hides it,
 * so show and hide only toggle visibility. Touch handling moves the window with the finger once
 * movement passes the touch slop. On release it snaps the window to the left or right screen edge,
 * and every position change goes through layoutParams plus updateViewLayout.
 */
package com.study.vascular.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.study.common.log.LogUtils;
import com.study.vascular.R;

public class BackToIntentView extends RelativeLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * dragStarted stays true from the first move past the slop until ACTION_UP; isDragging
     * reflects only the latest event.
     */
    private boolean dragStarted;
    private float rawX;
    private float rawY;
    private float downX;
    private float downY;

    private int screenWidth;
    private int screenHeight;
    private int touchSlop;
    private boolean isDragging;

    public BackToIntentView(Activity activity){
        super(activity);
        setBackgroundResource(R.drawable.back_to_health);
        windowManager= (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=windowManager.getDefaultDisplay().getWidth();
        screenHeight=windowManager.getDefaultDisplay().getHeight();

        layoutParams=new WindowManager.LayoutParams();
        layoutParams.type=WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format= PixelFormat.RGBA_8888;
        // With LEFT|TOP gravity, layoutParams.x and y are pixel offsets from the top-left corner,
        // which updatePosition and moveToEdge rely on.
        layoutParams.gravity= Gravity.LEFT|Gravity.TOP;
        layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width= 300;
        layoutParams.height= 120;
        layoutParams.y=(screenHeight-touchSlop)>>1;
        // Minimum finger travel in pixels before a move counts as a drag.
        touchSlop=ViewConfiguration.get(activity).getScaledTouchSlop();
        windowManager.addView(this,layoutParams);
        // The view stays attached to the window while GONE, so show does not need to add it again.
        hide();
    }

    public void show(){
        // Skips the log and the visibility change when the view is already shown.
        if(isShown())return;
        LogUtils.d("BackToIntentView","BackToIntentView显示");
        setVisibility(VISIBLE);
    }

    public void hide(){
        LogUtils.d("BackToIntentView","BackToIntentView触发隐藏");
       setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX=event.getRawX();
        rawY=event.getRawY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isDragging=false;
                // Touch point inside the view, used as the grab offset in updatePosition.
                downX=event.getX();
                downY=event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging=true;
                // Once a drag has started, every move follows the finger; before that, a move must
                // exceed touchSlop on either axis, otherwise it does not count as a drag.
                if(dragStarted){
                    updatePosition();
                }else if(Math.abs(downX-event.getX())>touchSlop
                        ||Math.abs(downY-event.getY())>touchSlop){
                    updatePosition();
                }else{
                    isDragging=false;
                    break;
                }
                dragStarted=true;
                break;
            case MotionEvent.ACTION_UP:
                // isDragging keeps the value set by the last move, so an up that ends a drag
                // returns true without reaching super and no click fires.
                if(dragStarted){
                    snapToEdge();
                }
                dragStarted=false;
                downX=downY=0;
                break;
        }

        LogUtils.i("BackToIntentView","isDrag:"+isDragging);
        // Returns true while dragging to consume the event; otherwise it returns the result of the
        // default handling, which covers clicks.
        return isDragging? isDragging:(super.onTouchEvent(event) || isDragging);
    }

    private void snapToEdge(){
        int[] position=new int[2];
        getLocationOnScreen(position);
        // Compares the view's left edge with the left position that would center it; for example,
        // a 1080 px screen and a 300 px view give 390, so a left edge at 200 snaps to x 0 and one
        // at 500 snaps to x 780.
        if(position[0] < ((screenWidth/2) - (getWidth()/2))){
            moveToEdge(0);
        }else{
            moveToEdge(1);
        }
    }

    private void moveToEdge(int edge){
        layoutParams.x=edge==0?0:(screenWidth-getWidth());
        windowManager.updateViewLayout(this,layoutParams);
    }

    private void updatePosition(){
        layoutParams.x= (int) (rawX-downX);
        // Keeps the grab point under the finger and raises y by a 25th of the screen height, for
        // example 80 px on a 2000 px tall screen.
        layoutParams.y=(int)( rawY-downY-(screenHeight/25));
        windowManager.updateViewLayout(this,layoutParams);
    }
}
