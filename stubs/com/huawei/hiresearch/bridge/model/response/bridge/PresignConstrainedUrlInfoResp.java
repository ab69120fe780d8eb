package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's image download address result.
 */
public class PresignConstrainedUrlInfoResp extends MessageDataResponse<PresignConstrainedUrlInfo> {
}
