package com.huawei.hiresearch.bridge.rest.interceptors;

import com.google.common.base.Strings;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * Adds the common headers to each request.
 */
public class HeaderInterceptor implements Interceptor {

    private final String userAgent;

    private final String acceptLanguage;

    private final String projectCode;

    /**
     * The two headers passed as null are skipped. Accept-Language is never sent, and Project-Code
     * depends on isNullOrEmpty.
     */
    public HeaderInterceptor(String userAgent) {
        this(userAgent, null, null);
    }

    /**
     * constructor of HeaderInterceptor
     *
     * @param userAgent value of the User-Agent header, identifies the client
     * @param acceptLanguage value of the Accept-Language header
     * @param projectCode value of the Project-Code header
     */
    public HeaderInterceptor(String userAgent, String acceptLanguage, String projectCode) {
        this.userAgent = userAgent;
        this.acceptLanguage = acceptLanguage;
        this.projectCode = projectCode;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            throw new IOException("chain is null");
        }

        Request.Builder builder = chain.request().newBuilder();
        // The JSON headers go on every request, including GETs and DELETEs without a body.
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/json");

        // Project-Code is checked through isNullOrEmpty. User-Agent and Accept-Language are checked only for
        // null, so an empty string for either is still sent.
        if (!Strings.isNullOrEmpty(projectCode)) {
            builder.header("Project-Code", projectCode);
        }

        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }

        if (acceptLanguage != null) {
            builder.header("Accept-Language", acceptLanguage);
        }

        return chain.proceed(builder.build());
    }
}
