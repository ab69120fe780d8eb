/*
 * Supplies the steps source for the shared SensorTransporter flow: buildQuery asks the sport
 * provider for single walk sessions within the inherited sync timestamps, tagged
 * "sensor_sport_step".
 */
package com.study.vascular.model.sensor.sport;

import io.reactivex.Observable;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.SensorManager;
import com.study.vascular.model.sensor.SensorTransporter;

class StepsDataTransporter extends SensorTransporter {
    @Override
    protected Observable<? extends MessageDataResponse> buildQuery() {
        return SensorManager.getInstance().getSportProvider().querySingleSportWalk(getSyncTimestamps());
    }

    @Override
    protected String getDataType() {
        return "sensor_sport_step";
    }
}
