/*
 * Tip whose text id comes from ConnectErrorHelper's current connection state, paired with the
 * default error image for every device type.
 */
package com.study.vascular.ui.fragment.errortip;

import com.study.vascular.R;
import com.study.vascular.core.connect.ConnectErrorHelper;

public class ConnectStateTip implements ErrorTipProvider {

    @Override
    public int getTipResId() {
        return ConnectErrorHelper.getConnectStateResId();
    }

    @Override
    public int getImageResId(int deviceType) {
        return R.drawable.error_detect_default;
    }
}
