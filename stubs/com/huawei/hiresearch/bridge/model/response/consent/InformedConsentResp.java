package com.huawei.hiresearch.bridge.model.response.consent;

import com.huawei.hiresearch.bridge.model.consent.InformedConsent;

import java.util.List;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's latest informed consents result.
 */
public class InformedConsentResp extends MessageDataResponse<List<InformedConsent>> {
}
