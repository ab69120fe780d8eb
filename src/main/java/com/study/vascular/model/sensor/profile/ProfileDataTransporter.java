/*
 * Supplies the user-profile source for the shared SensorTransporter flow; unlike the health and
 * sport transporters, its query passes no sync timestamps.
 */
package com.study.vascular.model.sensor.profile;

import io.reactivex.Observable;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.SensorManager;
import com.study.vascular.model.sensor.SensorTransporter;

class ProfileDataTransporter extends SensorTransporter {

    @Override
    protected Observable<? extends MessageDataResponse> buildQuery() {
        return SensorManager.getInstance().getUserProvider().queryProfileFeatureData();
    }

    @Override
    protected String getDataType() {
        return "sensor_profile_feature";
    }

    /**
     * Unlike every other transporter in these packages, this one overrides the isResponseListData
     * hook and returns false.
     */
    @Override
    protected boolean isResponseListData() {
        return false;
    }
}
