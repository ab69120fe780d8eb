/*
 * Removes itself from its Activity's window when Back or Settings is pressed, acting on key down
 * only so that one press triggers one removal.
 */
package com.study.vascular.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.study.common.log.LogUtils;

/**
 * 按返回键或设置键时从窗口中移除自身
 */
public class FloatingWindowView extends RelativeLayout {
    public FloatingWindowView(Context context) {
        super(context);
    }

    public FloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                closeOnKey();
            }
        }
        // The event is still passed to the base class after the removal.
        return super.dispatchKeyEvent(event);
    }

    private void closeOnKey() {
        LogUtils.i("FloatingWindowView", " --- onKey windowManager ");
        Context context =  getContext();
        // Nothing is removed when the view's context is not an Activity or when that Activity
        // returns no WindowManager.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager == null) {
                return;
            }
            windowManager.removeViewImmediate(this);
        }
    }
}
