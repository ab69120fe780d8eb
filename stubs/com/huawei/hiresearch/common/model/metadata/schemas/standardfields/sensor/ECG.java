package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sensor;

import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.VoltageUnitValue;

import java.util.List;

/**
 * Stands in for the research SDK's ECG field: voltage samples and the time frame they start at.
 */
public class ECG {

    private List<VoltageUnitValue> voltage;

    private long timeFrame;

    public List<VoltageUnitValue> getVoltage() {
        return voltage;
    }

    public static class Builder {

        private final ECG ecg = new ECG();

        public Builder(List<VoltageUnitValue> voltage) {
            ecg.voltage = voltage;
        }

        public Builder setTimeFrame(long timeFrame) {
            ecg.timeFrame = timeFrame;
            return this;
        }

        public ECG build() {
            return ecg;
        }
    }
}
