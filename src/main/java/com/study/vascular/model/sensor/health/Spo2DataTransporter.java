/*
 * Supplies the SpO2 source for the shared SensorTransporter flow: buildQuery asks the health
 * provider for readings within the inherited sync timestamps, and getDataType tags them
 * "sensor_health_spo2".
 */
package com.study.vascular.model.sensor.health;

import io.reactivex.Observable;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.SensorManager;
import com.study.vascular.model.sensor.SensorTransporter;

class Spo2DataTransporter extends SensorTransporter {
    @Override
    protected Observable<? extends MessageDataResponse> buildQuery() {
        return SensorManager.getInstance().getHealthProvider().querySpo2(getSyncTimestamps());
    }

    @Override
    protected String getDataType() {
        return "sensor_health_spo2";
    }
}
