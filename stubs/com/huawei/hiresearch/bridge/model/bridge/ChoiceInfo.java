package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's choice of a question: key and value.
 */
public class ChoiceInfo {

    private String key;

    private String value;

    public ChoiceInfo() {
    }

    public ChoiceInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
