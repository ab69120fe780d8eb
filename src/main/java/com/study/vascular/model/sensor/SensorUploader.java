/*
 * Uploads one data type's list once a user session has been obtained. On success it saves the
 * Result's time under that type's key, which moves the next query window forward.
 */
package com.study.vascular.model.sensor;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.study.common.BuildEnv;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.utils.SpUtils;

import java.util.List;

class SensorUploader {

    private static final String TAG = "SensorUploader";

    private static final float MAX_PROGRESS = 100f;

    /**
     * Chosen once at class load from the build environment; it selects which BridgeManager2
     * instance receives the data.
     */
    private static final String STUDY_CODE;

    static {
        boolean realse = BuildEnv.isGamma();
        String code;
        if (realse) {
            //Gamma
            code = "heartstudygamma";
        } else {
            code = "heartstudy";
        }
        STUDY_CODE = code;
    }

    private Result mResult;

    SensorUploader(Result result) {
        mResult = result;
    }

    void upload(List<? extends SensorData> data) {

        // The upload happens only in onSuccess. On error the data is dropped and the timestamp
        // kept, so the next run fetches the same range again.
        UserSessionManager.getInstance().getUserSession(new UserSessionManager.SessionCallback() {
            @Override
            public void onSuccess(UserSessionInfo session) {
                //获取成功则开始上传
                SensorUploader.this.doUpload(data);
            }

            @Override
            public void onError() {
                LogUtils.w(TAG, "getUserSession失败");
            }
        });

    }

    //同步过来的数据直接上传到对应的接口
    private void doUpload(List<? extends SensorData> data) {
        // The list goes in the first argument with null as the second, unlike SensorUploader2's
        // batch call.
        BridgeManager2.getInstance(STUDY_CODE)
                .getBridgeDataProvider()
                .uploadSportHealth(data, null)
                .subscribe(response -> {
            String dataType = mResult.getDataType();
            if (response.getSuccess()) {
                LogUtils.i(TAG, dataType + "上传数据成功");
                //更新该数据类型的同步时间戳
                 SpUtils.putLong(dataType, mResult.getTime());
            } else {
                LogUtils.i(TAG, dataType + "上传数据失败" + response.getCode() + " " + response.getMessage());
            }
        }, throwable -> {
            LogUtils.i(TAG, "上传数据异常");
        });
    }

}
