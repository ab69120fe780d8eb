package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's questionnaire list result.
 */
public class QuestionnaireInfosResp extends MessageDataResponse<QuestionnaireInfos> {
}
