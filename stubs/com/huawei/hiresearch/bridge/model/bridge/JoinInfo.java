package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's join result body (no caller reads it).
 */
public class JoinInfo {
}
