package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's join request by Huawei account and mobile (no caller fills it).
 */
public class HWMobileJoinIn {
}
