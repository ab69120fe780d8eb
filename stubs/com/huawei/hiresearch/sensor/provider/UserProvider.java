package com.huawei.hiresearch.sensor.provider;

import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's user provider; answers the latest profile record of the health data file.
 */
public class UserProvider {

    private final HealthDataFile file;

    public UserProvider(HealthDataFile file) {
        this.file = file;
    }

    public Observable<MessageDataResponse<SensorData>> queryProfileFeatureData() {
        return file.query("profile", null).map(list -> {
            MessageDataResponse<SensorData> response = new MessageDataResponse<>();
            SensorData latest = list.getData() == null || list.getData().isEmpty() ? null
                    : list.getData().get(list.getData().size() - 1);
            return response.setResult(list.getStatusCode(), list.getCode(), list.getMessage(), list.getSuccess(), latest);
        });
    }
}
