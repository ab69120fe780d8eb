package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's join request by mobile (no caller fills it).
 */
public class MobileJoinInfo {
}
