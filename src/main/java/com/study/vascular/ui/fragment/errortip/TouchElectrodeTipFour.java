/*
 * Touch-electrode tip for the tip_detecting_error4 message. The image comes from device type and
 * the stored wearing-hand setting, and is the same set used by the other touch-electrode tips.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

public class TouchElectrodeTipFour implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error4;
    }

    @Override
    public int getImageResId(int deviceType) {
        // Example: device type 2 with the setting stored as 0 gives the molly right-hand electrode
        // image, while an unset setting gives the plain molly one.
        int set_weare_hand = SpUtils.getInt("set_weare_hand", 1);
        if (deviceType == 0) {
            if (set_weare_hand == 0) {
                return R.drawable.error_detect_touch_electrode_right_hand;
            }
            return R.drawable.error_detect_touch_electrode;
        } else {
            if (set_weare_hand == 0) {
                return R.drawable.molly_error_detect_touch_electrode_right_hand;
            }
            return R.drawable.molly_error_detect_touch_electrode;
        }
    }
}
