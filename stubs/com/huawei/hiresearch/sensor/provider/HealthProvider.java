package com.huawei.hiresearch.sensor.provider;

import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's health provider; answers from the health data file.
 */
public class HealthProvider {

    private final HealthDataFile file;

    public HealthProvider(HealthDataFile file) {
        this.file = file;
    }

    public Observable<MessageDataResponse<List<SensorData>>> queryHeartRate(DataQuery query) {
        return file.query("heartRate", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> queryBloodPressure(DataQuery query) {
        return file.query("bloodPressure", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> queryScientificSleepData(DataQuery query) {
        return file.query("sleep", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> queryBodyComposition(DataQuery query) {
        return file.query("bodyComposition", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> queryBloodSugar(DataQuery query) {
        return file.query("bloodSugar", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> querySpo2(DataQuery query) {
        return file.query("spo2", query);
    }
}
