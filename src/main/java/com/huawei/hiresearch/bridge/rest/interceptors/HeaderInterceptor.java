package com.huawei.hiresearch.bridge.rest.interceptors;

import com.google.a.a.s;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.v;

/**
 * Adds the common headers to each request.
 */
public class HeaderInterceptor implements v {

    private final String userAgent;

    private final String acceptLanguage;

    private final String projectCode;

    /**
     * The two headers passed as null are skipped. Accept-Language is never sent, and Project-Code
     * depends on s.a.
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
    public ac intercept(v.a_2 chain) throws IOException {
        if (chain == null) {
            throw new IOException("chain is null");
        }

        aa.a_2 builder = chain.a().b();
        // The JSON headers go on every request, including GETs and DELETEs without a body.
        builder.b("Content-Type", "application/json");
        builder.b("Accept", "application/json");

        // Project-Code is checked through s.a. User-Agent and Accept-Language are checked only for
        // null, so an empty string for either is still sent.
        if (!s.a(projectCode)) {
            builder.b("Project-Code", projectCode);
        }

        if (userAgent != null) {
            builder.b("User-Agent", userAgent);
        }

        if (acceptLanguage != null) {
            builder.b("Accept-Language", acceptLanguage);
        }

        return chain.a(builder.d());
    }
}
