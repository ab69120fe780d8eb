/*
 * Touch-electrode tip with the tip_detecting_error10 message. Its image follows device type and
 * the stored wearing-hand choice, and its results match TouchElectrodeTipTenSecond exactly.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

public class TouchElectrodeTipTen implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error10;
    }

    @Override
    public int getImageResId(int deviceType) {

        // Only a stored 0 selects a right-hand image; the default of 1 and any other value keep
        // the standard picture for the device family.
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
