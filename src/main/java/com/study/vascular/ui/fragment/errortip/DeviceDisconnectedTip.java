/*
 * Disconnection tip with a fixed message. Device type 0 gets the standard disconnected image, and
 * every other device type gets the molly variant.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;

public class DeviceDisconnectedTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return R.string.tip_detecting_error6;
    }

    @Override
    public int getImageResId(int deviceType) {
        if (deviceType == 0) {
            return R.drawable.error_device_disconnected;
        } else {
            return R.drawable.molly_error_device_disconnected;
        }
    }
}
