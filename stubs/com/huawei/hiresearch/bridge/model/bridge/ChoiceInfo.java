package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's choice of a question: key and value.
 */
public class ChoiceInfo {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
