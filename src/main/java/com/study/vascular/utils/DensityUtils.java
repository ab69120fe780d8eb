/*
 * Converts dp and sp values to pixels and reads the screen size, all from the application's
 * display metrics at call time, so results follow the current device density.
 */
package com.study.vascular.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.study.common.utils.Utils;

/**
 * main purpose for dp-px conversion
 *
 */
public class DensityUtils {

    /**
     * dp convert to px
     */
    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
        // density 2.75 with 10 dp gives 27.5 plus 0.5, which is 28.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp convert to px
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * sp convert to px
     */
    public static int spToPx(float sp) {
        // applyDimension also applies the user's font scale. The cast truncates the result without
        // rounding.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, Utils.getApp().getResources().getDisplayMetrics());
    }


    public static int getScreenWidth() {
        // 获取屏幕屏幕信息，主要是分辨率，包含宽高像素
        DisplayMetrics displayMetrics = Utils.getApp().getResources().getDisplayMetrics();
        // 屏幕的宽度，像素单位
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight() {
        // 获取屏幕屏幕信息，主要是分辨率，包含宽高像素
        DisplayMetrics displayMetrics = Utils.getApp().getResources().getDisplayMetrics();
        // 屏幕的高度，像素单位
        int screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

}
