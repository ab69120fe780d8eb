package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports;

import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.MassUnitValue;

/**
 * Stands in for the research SDK's body weight field.
 */
public class BodyWeight {

    private MassUnitValue bodyweight;

    public static class Builder {

        private final BodyWeight field = new BodyWeight();

        public Builder(MassUnitValue value) {
            field.bodyweight = value;
        }

        public BodyWeight build() {
            return field;
        }
    }
}
