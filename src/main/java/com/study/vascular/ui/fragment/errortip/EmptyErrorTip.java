/*
 * Tip with no content: both methods return 0, the Android null resource id, for any device type.
 */
package com.study.vascular.ui.fragment.errortip;

public class EmptyErrorTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return 0;
    }

    @Override
    public int getImageResId(int deviceType) {
        return 0;
    }
}
