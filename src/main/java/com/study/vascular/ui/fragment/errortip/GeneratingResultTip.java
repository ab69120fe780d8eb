/*
 * Tip that shows the generating_result message with the default error image, whatever the device
 * type.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;

public class GeneratingResultTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.generating_result;
    }

    @Override
    public int getImageResId(int deviceType) {
        return R.drawable.error_detect_default;
    }
}
