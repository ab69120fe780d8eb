package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's upload topic metadata (no caller reads it).
 */
public class TopicInfo {
}
