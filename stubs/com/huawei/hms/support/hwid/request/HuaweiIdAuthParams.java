package com.huawei.hms.support.hwid.request;

/**
 * Stands in for the HMS account sign-in parameters; the stand-in answers every sign-in with the
 * whole account, so nothing is kept.
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
