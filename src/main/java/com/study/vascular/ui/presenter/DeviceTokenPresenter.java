/*
 * Uploads a device token to the study service once a token arrives through the TextCallback
 * onResult hook. The upload uses the study project provider of the AppConfig.appKey manager, and
 * addDisposable tracks its subscription. The outcome, whether success, rejection or error, is only
 * written to the log, and no view is notified.
 */
package com.study.vascular.ui.presenter;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.contract.TextCallbackContract;
import com.study.vascular.utils.AppConfig;

public class DeviceTokenPresenter extends BasePresenter<Object> implements TextCallbackContract.TextCallback {

    @Override
    public void onResult(String deviceToken) {
        addDisposable(BridgeManager2.getInstance()
                .getBridgeManager(AppConfig.appKey)
                .getStudyProjectProvider()
                .uploadDeviceToken(deviceToken)
                .subscribe(
                        response -> onTokenUploaded(response),
                        throwable -> onTokenUploadError(throwable)
                ));
    }

    private void onTokenUploaded(HttpMessageResponse response) throws Exception {
        LogUtils.i(TAG, "uploadDeviceToken resp " + response);
        // A reply can arrive and still report failure, and this is logged separately from a thrown
        // error.
        if (response.getSuccess()) {
            LogUtils.i(TAG, "uploadDeviceToken success ");
        } else {
            LogUtils.i(TAG, "uploadDeviceToken fail ");
        }
    }

    private void onTokenUploadError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "uploadDeviceToken errorMsg " + throwable);
    }
}
