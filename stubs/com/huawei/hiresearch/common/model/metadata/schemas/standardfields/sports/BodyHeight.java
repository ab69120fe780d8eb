package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports;

import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.LengthUnitValue;

/**
 * Stands in for the research SDK's body height field.
 */
public class BodyHeight {

    private LengthUnitValue bodyheight;

    public static class Builder {

        private final BodyHeight field = new BodyHeight();

        public Builder(LengthUnitValue value) {
            field.bodyheight = value;
        }

        public BodyHeight build() {
            return field;
        }
    }
}
