/*
 * Touch-electrode tip carrying the tip_detecting_error15 message. It shares its four electrode
 * images with the other touch-electrode tips, choosing by device type and by the stored
 * set_weare_hand value.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

public class TouchElectrodeTipFifteen implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error15;
    }

    @Override
    public int getImageResId(int deviceType) {
        // The preference defaults to 1, so the right-hand picture appears only when 0 has been
        // stored; device types other than 0 use the molly images.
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
