/*
 * Shake-hand tip with a fixed message and an image chosen from four drawables by device type and
 * the stored wearing-hand setting.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

public class ShakeHandTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error2;
    }

    @Override
    public int getImageResId(int deviceType) {
        // An unset preference reads as 1, and only 0 picks a right-hand picture. Device type 0
        // uses the plain set and every other type the molly set.
        int set_weare_hand = SpUtils.getInt("set_weare_hand", 1);
        if (deviceType == 0) {
            if (set_weare_hand == 0) {
                return R.drawable.error_detect_shake_right_hand;
            }
            return R.drawable.error_detect_shake;
        } else {
            if (set_weare_hand == 0) {
                return R.drawable.molly_error_detect_shake_right_hand;
            }
            return R.drawable.molly_error_detect_shake;
        }
    }
}
