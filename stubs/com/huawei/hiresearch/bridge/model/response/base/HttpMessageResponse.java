package com.huawei.hiresearch.bridge.model.response.base;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's result of a bridge call that carries no data.
 */
public class HttpMessageResponse extends MessageDataResponse<Object> {
}
