package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's banner list result.
 */
public class BannerResp extends MessageDataResponse<ArticleInfos> {

    public BannerResp() {
    }

    public BannerResp(int statusCode, String code, String message, Boolean isSuccess) {
        super(statusCode, code, message, isSuccess);
    }
}
