/*
 * Adds upload hooks on top of BaseCallback: a start notice, the server's upload result response,
 * and a failure message string.
 */
package com.study.vascular.persistence.callback;

import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.study.vascular.base.BaseCallback;

public interface UploadCallback extends BaseCallback {
    void onStart();

    void onDataUploadResult(DataUploadResultResp dataUploadResultResp);

    void onDataUploadFailed(String msg);
}
