package com.huawei.hiresearch.bridge.model.authentication;

/**
 * Stands in for the research SDK's sign-in request with a Huawei account.
 */
public class HWSignIn {

    private String projectCode;

    private String hwOpenId;

    private String hwAccessToken;

    private String hwUnionId;

    public HWSignIn(String projectCode, String hwOpenId, String hwAccessToken, String hwUnionId) {
        this.projectCode = projectCode;
        this.hwOpenId = hwOpenId;
        this.hwAccessToken = hwAccessToken;
        this.hwUnionId = hwUnionId;
    }

    public String getHwOpenId() {
        return hwOpenId;
    }
}
