package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's mobile binding request (no caller fills it).
 */
public class MobileBindInfo {
}
