/*
 * Builds an OkHttp interceptor that reads the current session from AccountManager on every request
 * and, when one exists, sends the request with its token in the Bridge-Session header.
 */
package com.study.vascular.network;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 客户端拦截器工厂：请求未带 Bridge-Session 头时，附上当前研究平台会话
 */
public class ClientInterceptorFactory {

    public static Interceptor createInterceptor() {
        return chain -> {
            Request request = chain.request();
            UserSessionInfo session = AccountManager.getInstance().getUserSessionInfo();
            // A Bridge-Session header the caller already set is kept, and with no session the
            // request goes out unchanged.
            if (session == null || request.header("Bridge-Session") != null) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().header("Bridge-Session", session.getSessionToken()).build());
        };
    }
}
