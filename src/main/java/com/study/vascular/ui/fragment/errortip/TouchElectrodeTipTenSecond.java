/*
 * Second touch-electrode tip with the tip_detecting_error10 message. For every input it returns
 * the same ids as TouchElectrodeTipTen, so the factory's codes 1 and 9 look identical.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

public class TouchElectrodeTipTenSecond implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error10;
    }

    @Override
    public int getImageResId(int deviceType) {
        // Device type 0 picks the plain images and any other type the molly ones; within each
        // family, a stored 0 picks the right-hand version.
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
