package com.huawei.hms.push;

/**
 * Stands in for the HMS push SendException: an upstream message that failed, with its error code.
 */
public class SendException extends Exception {
    private final int errorCode;

    public SendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
