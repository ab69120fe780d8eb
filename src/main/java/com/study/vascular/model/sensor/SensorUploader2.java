/*
 * Sends every collected Result in a single request. On success it stores every type's time
 * together, so the batch either advances all per-type sync points or none of them.
 */
package com.study.vascular.model.sensor;

import android.content.SharedPreferences;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.study.common.log.LogUtils;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

class SensorUploader2 {

    private static final String TAG = "SensorUploader2";

    private List<Result> mResults;

    SensorUploader2(List<Result> results) {
        mResults = results;
    }

    void upload() {
        LogUtils.i(TAG,"upload");
        // One slot per Result, in list order. An empty result list still sends a zero-length
        // array.
        List<? extends SensorData>[] data = new ArrayList[mResults.size()];
        int i = 0;
        for (Result result : mResults) {
            //所有结果的值
            data[i++] = result.getData();
        }
        doUpload(data);
    }

    //所有数据一次性上传
    private void doUpload(List<? extends SensorData>[] data) {
        // Keyed by AppConfig.appKey rather than the study code SensorUploader uses.
        BridgeManager2.getInstance(AppConfig.appKey)
                .getBridgeDataProvider()
                .uploadSportHealth(null, data)
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        LogUtils.i(TAG, "全部数据一次性上传成功");
                        saveFlag();
                    } else {
                        LogUtils.e(TAG, "Sensor数据上传失败" + response.getCode() + " " +
                                response.getMessage());
                    }

                }, throwable -> {
                    LogUtils.e(TAG, "Sensor数据上传异常" + throwable.getMessage());
                });
    }

    private void saveFlag() {
        // A single editor writes all the timestamps and commits them synchronously in one step.
        // The keys are the same data-type strings that getSyncTimestamps reads.
        SharedPreferences.Editor editor = SpUtils.getPrefs().edit();
        for (Result result : mResults) {
            //写入一次
            editor.putLong(result.getDataType(), result.getTime());
        }
        editor.commit();
    }
}
