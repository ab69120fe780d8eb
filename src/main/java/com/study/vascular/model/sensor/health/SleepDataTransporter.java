/*
 * Supplies the sleep source for the shared SensorTransporter flow: buildQuery asks the health
 * provider for scientific sleep data within the inherited sync timestamps, and getDataType tags it
 * "sensor_health_sleep".
 */
package com.study.vascular.model.sensor.health;

import io.reactivex.Observable;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.SensorManager;
import com.study.vascular.model.sensor.SensorTransporter;

class SleepDataTransporter extends SensorTransporter {

    @Override
    protected Observable<? extends MessageDataResponse> buildQuery() {
        return SensorManager.getInstance().getHealthProvider().queryScientificSleepData(getSyncTimestamps());
    }

    @Override
    protected String getDataType() {
        return "sensor_health_sleep";
    }
}
