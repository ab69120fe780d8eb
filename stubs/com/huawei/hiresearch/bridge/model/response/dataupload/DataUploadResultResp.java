package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;

/**
 * Stands in for the research SDK's data upload result; its data is the upload id.
 */
public class DataUploadResultResp extends HttpMessageResponse {
}
