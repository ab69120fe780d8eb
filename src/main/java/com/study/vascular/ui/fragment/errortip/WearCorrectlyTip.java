/*
 * Tip asking the user to wear the device correctly, with a fixed message and one of four
 * wear-correctly images chosen by device type and the stored wearing-hand setting.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

public class WearCorrectlyTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error3;
    }

    @Override
    public int getImageResId(int deviceType) {
        // The default of 1 applies when nothing is stored, and only 0 switches to the right-hand
        // image; device type 0 uses the plain images, the rest the molly ones.
        int set_weare_hand = SpUtils.getInt("set_weare_hand", 1);
        if (deviceType == 0) {
            if (set_weare_hand == 0) {
                return R.drawable.error_detect_wear_correctly_right_hand;
            }
            return R.drawable.error_detect_wear_correctly;
        } else {
            if (set_weare_hand == 0) {
                return R.drawable.molly_error_detect_wear_correctly_right_hand;
            }
            return R.drawable.molly_error_detect_wear_correctly;
        }
    }
}
