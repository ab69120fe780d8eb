/*
 * Converts dp to pixels using the app's display density and reports the screen width in pixels.
 */
package com.study.common.utils;

import android.util.DisplayMetrics;

public class ScreenUtils {
    public static int dpToPx(int dp) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which casts to 28.
        return (int) (dp * density + 0.5f);
    }

    public static float dpToPxFloat(float dp){
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        // The float form returns the exact value without rounding.
        return dp * density;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
