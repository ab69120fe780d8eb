/*
 * Tip that returns the tip_detecting_error14 message with the default error image for any device
 * type.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;

public class ErrorTipFourteen implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error14;
    }

    @Override
    public int getImageResId(int deviceType) {
        return R.drawable.error_detect_default;
    }
}
