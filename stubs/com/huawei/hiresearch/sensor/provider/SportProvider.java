package com.huawei.hiresearch.sensor.provider;

import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's sport provider; answers from the health data file.
 */
public class SportProvider {

    private final HealthDataFile file;

    public SportProvider(HealthDataFile file) {
        this.file = file;
    }

    public Observable<MessageDataResponse<List<SensorData>>> querySportSum(DataQuery query) {
        return file.query("steps", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> querySingleSportRide(DataQuery query) {
        return file.query("ride", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> querySingleSportRun(DataQuery query) {
        return file.query("run", query);
    }

    public Observable<MessageDataResponse<List<SensorData>>> querySingleSportWalk(DataQuery query) {
        return file.query("walk", query);
    }
}
