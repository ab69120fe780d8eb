/*
 * Chooses the background pair for a result type: a band colour for the header and a main colour
 * for the button.
 */
package com.study.vascular.ui.fragment.result;

import com.study.vascular.R;

public final class DetectCaseFactory {

    /**
     * 1 柔软（绿），2 稍硬（橙），3 偏硬（红）；其他类型为 code 0
     */
    public static DetectCase create(int type) {
        switch (type) {
            case 1:
                return new DetectCase(1, R.color.compare_band_inner, R.color.main_green);
            case 2:
                return new DetectCase(2, R.color.compare_band_middle, R.color.main_yellow);
            case 3:
                return new DetectCase(3, R.color.compare_band_outer, R.color.main_red);
            default:
                // Any other type, such as 0 or 4, yields code 0 and resource id 0 for both
                // backgrounds.
                return new DetectCase(0, 0, 0);
        }
    }
}
