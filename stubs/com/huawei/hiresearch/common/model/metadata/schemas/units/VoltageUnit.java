package com.huawei.hiresearch.common.model.metadata.schemas.units;

/**
 * Stands in for the research SDK's voltage units.
 */
public enum VoltageUnit {
    nV_OF_VOLTAGE, μA_OF_VOLTAGE
}
