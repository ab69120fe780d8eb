package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's schedule strategy list (no caller reads it).
 */
public class ScheduleStrategyInfos {
}
