package com.huawei.hiresearch.bridge.model.device;

/**
 * Stands in for the research SDK's push token upload request.
 */
public class DeviceTokenInfoReq {

    private String deviceToken;

    private String platform = "android";

    public DeviceTokenInfoReq(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
