package com.huawei.hiresearch.common.model.metadata.schemas.units;

/**
 * Stands in for the research SDK's length units.
 */
public enum LengthUnit {
    CENTIMETER
}
