package com.huawei.hiresearch.bridge.model.consent;

import java.util.List;

/**
 * Stands in for the research SDK's request signing informed consents.
 */
public class UserInformedConsentReqList {

    private List<InformedConsent> informedConsents;

    public UserInformedConsentReqList(List<InformedConsent> informedConsents) {
        this.informedConsents = informedConsents;
    }
}
