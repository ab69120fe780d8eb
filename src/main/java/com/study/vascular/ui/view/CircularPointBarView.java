/*
 * A horizontal row of star images that shows progress by switching a leading run of stars to the
 * active drawable. The constructor reads the styled attributes and adds one ImageView per star.
 * setStar is the one routine that repaints them. start cycles through the fill levels every 500 ms
 * through tickRunnable, and reset and fillAll cancel that cycle and show a fixed level.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.study.vascular.R;
import com.study.vascular.utils.DensityUtils;

/**
 * 这是一个星星指示条，自定义星星的总个数和星星大小，星星间隔等，必须设置星星图标，
 */

public class CircularPointBarView extends LinearLayout {
    private float starSize, starSpacing;
    private int starCount, currentIndex = 0;
    private Drawable inactiveStar, activeStar;
    private Handler handler = new Handler();
    public CircularPointBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // Attributes are read by position within the CircularPointView styleable; size and spacing
        // default to 10dp and the count to 3.
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.CircularPointView);
        starSize = style.getDimension(0, DensityUtils.dpToPx(10));
        starSpacing = style.getDimension(4, DensityUtils.dpToPx(10));
        starCount = style.getInteger(1, 3);
        inactiveStar = style.getDrawable(2);
        activeStar = style.getDrawable(3);
        style.recycle();
        for (int i = 0; i <starCount; i++) {//添加指示点
            ImageView star = new ImageView(getContext());
            LayoutParams params = new LayoutParams(Math.round(starSize), Math.round(starSize));
            // Only stars before the last get a right margin, so the spacing falls between stars
            // and not after the row.
            if(i < starCount - 1) {
                params.setMargins(0, 0, Math.round(starSpacing), 0);
            }
            star.setLayoutParams(params);
            star.setAdjustViewBounds(true);
            star.setScaleType(ImageView.ScaleType.CENTER_CROP);
            star.setImageDrawable(inactiveStar);
            star.setImageDrawable(inactiveStar);
            addView(star);
        }
    }

    /**
     * 开启点的轮询间隔
     * */
    public void start(){
        // Removing pending callbacks first stops repeated start calls from running two loops at
        // once; the cycle resumes from currentIndex, which reset and fillAll leave unchanged.
        handler.removeCallbacks(tickRunnable);
        tickRunnable.run();
    }

    /**
     * 重置点
     * */
    public void reset(){
        handler.removeCallbacks(tickRunnable);
        setStar(0);
    }

    /**
     * 点全部显示
     * */
    public void fillAll(){
        handler.removeCallbacks(tickRunnable);
        setStar(starCount);
    }

    /**
     * 点的轮询定时
     * */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Levels run from 0 through starCount inclusive: with starCount 3 the sequence is
            // 0,1,2,3 and then back to 0, so the empty row is one of the steps.
            if (currentIndex > starCount) {
                currentIndex = 0;
            }
            setStar(currentIndex);
            currentIndex ++;
            handler.postDelayed(this, 500);
        }
    };


    /**
     * 处理点的状态变换
     * index  index点全部被激活，其后的点全部处于未激活状态
     * */
    private void setStar(int index) {
        // index must not exceed starCount; stars 0..index-1 become active and the rest inactive,
        // so index 2 of 3 lights the first two.
        for(int i = 0; i < index; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageDrawable(activeStar);
        }

        for(int i = index; i < starCount; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageDrawable(inactiveStar);
        }
    }

}
