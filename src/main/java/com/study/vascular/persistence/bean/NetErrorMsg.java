package com.study.vascular.persistence.bean;

import com.study.common.http.ErrorMsg;

/**
 * An error of a research platform request: a failed request (networkError) or a reply that
 * reports no success (tokenError), with its code and message.
 */
public class NetErrorMsg implements ErrorMsg {
    private boolean networkError;
    private boolean tokenError;
    private int code;
    private String msg;

    public NetErrorMsg(boolean networkError, boolean tokenError, int code, String msg) {
        this.networkError = networkError;
        this.tokenError = tokenError;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public boolean isNetworkError() {
        return networkError;
    }

    @Override
    public boolean isTokenError() {
        return tokenError;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
