package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.units.VoltageUnit;

/**
 * Stands in for the research SDK's voltage value: a number with its unit.
 */
public class VoltageUnitValue {

    private Double value;

    private VoltageUnit unit;

    public VoltageUnitValue(double value, VoltageUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public Double getValue() {
        return value;
    }
}
