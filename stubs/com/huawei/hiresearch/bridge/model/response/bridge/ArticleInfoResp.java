package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's article page result.
 */
public class ArticleInfoResp extends MessageDataResponse<ArticleInfos> {
}
