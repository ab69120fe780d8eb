package com.huawei.hiresearch.common.model.metadata.schemas.units;

/**
 * Stands in for the research SDK's mass units.
 */
public enum MassUnit {
    KILOGRAM
}
