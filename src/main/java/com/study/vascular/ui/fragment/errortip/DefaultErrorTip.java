/*
 * Generic detection-error tip: a fixed message string and the default error image, whatever the
 * device type.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;

public class DefaultErrorTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error0;
    }

    @Override
    public int getImageResId(int deviceType) {
        return R.drawable.error_detect_default;
    }
}
