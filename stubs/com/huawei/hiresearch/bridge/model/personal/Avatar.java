package com.huawei.hiresearch.bridge.model.personal;

/**
 * Stands in for the research SDK's avatar upload address (no caller reads it).
 */
public class Avatar {
}
