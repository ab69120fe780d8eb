package com.huawei.hiresearch.bridge.model.consent;

/**
 * Stands in for the research SDK's informed consent document (user agreement, privacy statement) and its signing.
 */
public class InformedConsent {

    private String name;

    private int version;

    private String url;

    private String osSN;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public void setOsSN(String osSN) {
        this.osSN = osSN;
    }
}
