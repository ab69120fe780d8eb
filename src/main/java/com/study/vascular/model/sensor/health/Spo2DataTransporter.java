package com.study.vascular.model.sensor.health;

import b.a.l;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.SensorManager;
import com.study.vascular.model.sensor.SensorTransporter;

/**
 * Queries blood oxygen saturation over the getSyncTimestamps window; records are labelled
 * sensor_health_spo2.
 */
class Spo2DataTransporter extends SensorTransporter {
    @Override
    protected l<? extends MessageDataResponse> buildQuery() {
        return SensorManager.getInstance().getHealthProvider().querySpo2(getSyncTimestamps());
    }

    @Override
    protected String getDataType() {
        return "sensor_health_spo2";
    }
}
