package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.units.MassUnit;

/**
 * Stands in for the research SDK's mass value: a number with its unit.
 */
public class MassUnitValue {

    private Double value;

    private MassUnit unit;

    public MassUnitValue(double value, MassUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
