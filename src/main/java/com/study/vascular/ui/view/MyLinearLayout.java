/*
 * Lets a LinearLayout grow to at most four fifths of the screen height, measuring its children as
 * usual within that bound.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.study.vascular.utils.DensityUtils;

public class MyLinearLayout extends LinearLayout {

    private Context context;

    public MyLinearLayout(Context context) {
        super(context);
        saveContext(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        saveContext(context);
    }

    private void saveContext(Context context){
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // 高度最多为屏幕高度的4/5
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenHeight()*4/5,View.MeasureSpec.AT_MOST);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
