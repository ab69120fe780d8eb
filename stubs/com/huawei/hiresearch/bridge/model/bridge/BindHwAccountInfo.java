package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's Huawei account binding request (no caller fills it).
 */
public class BindHwAccountInfo {
}
