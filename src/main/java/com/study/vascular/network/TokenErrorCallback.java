/*
 * Passes every server error to the wrapped callback as a BaseResponseBean built from the code and
 * message. For token errors it first broadcasts the "offline" auth status, so listeners react
 * before the callback runs.
 */
package com.study.vascular.network;

import com.study.common.auth.AuthManager;
import com.study.common.http.BaseResponseBean;
import com.study.common.http.ErrorMsg;
import com.study.common.http.JsonCallback;
import com.study.common.http.ResponseCallback;

/**
 * 处理token失效
 */
public class TokenErrorCallback extends JsonCallback {

    public TokenErrorCallback(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onServerError(int code, String message) {
        ErrorMsg error = new BaseResponseBean(code, message);
        // Both branches deliver the same error object. Only the offline notification differs.
        if (error.isTokenError()) {
            AuthManager.notifyStatus("offline");
            getCallback().onError(error);
        }else{
            getCallback().onError(error);
        }
    }
}
