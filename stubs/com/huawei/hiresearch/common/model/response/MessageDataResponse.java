package com.huawei.hiresearch.common.model.response;

/**
 * Stands in for the research SDK's response wrapper: HTTP status, service code and message, success flag and data.
 */
public class MessageDataResponse<T> {

    private int statusCode;

    private String code;

    private String message;

    private boolean success;

    private T data;

    public MessageDataResponse() {
    }

    public MessageDataResponse(int statusCode, String code, String message, boolean success) {
        this.statusCode = statusCode;
        this.code = code;
        this.message = message;
        this.success = success;
    }

    public MessageDataResponse<T> setResult(int statusCode, String code, String message, boolean success, T data) {
        this.statusCode = statusCode;
        this.code = code;
        this.message = message;
        this.success = success;
        this.data = data;
        return this;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{statusCode=" + statusCode + ", code=" + code + ", message=" + message
                + ", success=" + success + "}";
    }
}
