package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's join request by Huawei account open id.
 */
public class HWJoinInfo {

    private String hwOpenId;

    public HWJoinInfo(String hwOpenId) {
        this.hwOpenId = hwOpenId;
    }
}
