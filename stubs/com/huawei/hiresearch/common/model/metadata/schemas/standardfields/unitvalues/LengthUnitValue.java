package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.units.LengthUnit;

/**
 * Stands in for the research SDK's length value: a number with its unit.
 */
public class LengthUnitValue {

    private Double value;

    private LengthUnit unit;

    public LengthUnitValue(double value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
