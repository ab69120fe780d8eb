package com.huawei.hiresearch.bridge.model.consent;

import java.util.List;

/**
 * Stands in for the research SDK's latest informed consents reply.
 */
public class InformedConsentsRet {

    private List<InformedConsent> informedConsents;

    public List<InformedConsent> getInformedConsents() {
        return informedConsents;
    }
}
