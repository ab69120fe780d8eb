package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health;

/**
 * Stands in for the research SDK's heart rate field (the tree only declares fields of this type).
 */
public class HeartRate {
}
