package com.huawei.hiresearch.bridge.model.response.base;

/**
 * Stands in for the research SDK's plain reply body of the bridge server: a service code and message.
 */
public class MessageResponse {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
