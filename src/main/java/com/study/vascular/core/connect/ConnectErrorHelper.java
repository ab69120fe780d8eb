/*
 * Maps connection failures to string resources, choosing the connect-state text by phone brand.
 */
package com.study.vascular.core.connect;

import com.study.vascular.R;
import com.study.vascular.utils.DeviceInfoUtils;

/**
 * 连接错误提示文案。
 */
public class ConnectErrorHelper {

    /**
     * 错误码 1001：穿戴服务未授权本应用。
     */
    public static int getErrorResId() {
        return R.string.toast_wear_engine_unauthorized;
    }

    /**
     * 连接状态异常（运动健康未登录、未安装或设备被移除）：非华为手机提示查看常见问题，华为手机提示检查运动健康。
     */
    public static int getConnectStateResId() {
        // Only a phone that is neither EMUI nor Huawei-branded gets the third-party text.
        if (!DeviceInfoUtils.isEmui() && !DeviceInfoUtils.isHuaweiBrand()) {
            return R.string.third_phone_pair_error;
        }
        return R.string.toast_health_not_login;
    }
}
