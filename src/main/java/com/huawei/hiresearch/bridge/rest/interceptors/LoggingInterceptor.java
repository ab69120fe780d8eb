/*
 * Logs each request and its response through Logger at info level, with listed credential-like
 * JSON values masked. The request log holds the method, the URL past the host, five known headers,
 * whether Bridge-Session is present, and for POST the masked body. After chain.proceed, the whole
 * response body is read into a string and masked for the log. The response is then rebuilt with a
 * fresh body so callers further up can still read it.
 */
package com.huawei.hiresearch.bridge.rest.interceptors;

import android.text.TextUtils;

import com.huawei.hiresearch.common.log.Logger;

import okio.Buffer;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

/**
 * Logs requests and responses with sensitive fields redacted.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = LoggingInterceptor.class.getSimpleName();

    private String getFunctionUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int index = url.indexOf("://");
        if (index <= 0) {
            return "";
        }

        // Skips the three characters of "://" so the next search starts inside the host.
        index += 3;

        index = url.indexOf('/', index);
        if (index <= 0) {
            return "";
        }
        return url.substring(index + 1);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            throw new IOException("chain is null");
        }
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append(request.method() + " " + getFunctionUrl(request.url().toString()));
        String userAgent = request.header("User-Agent");
        if (userAgent != null) {
            sb.append("\n    User-Agent: " + userAgent);
        }
        String acceptLanguage = request.header("Accept-Language");
        if (acceptLanguage != null) {
            sb.append("\n    Accept-Language: " + acceptLanguage);
        }
        String contentType = request.header("Content-Type");
        if (contentType != null) {
            sb.append("\n    Content-Type: " + contentType);
        }
        String accept = request.header("Accept");
        if (accept != null) {
            sb.append("\n    Accept: " + accept);
        }
        String projectCode = request.header("Project-Code");
        if (projectCode != null) {
            sb.append("\n    Project-Code: " + projectCode);
        }
        // The session token value is never written, only whether the header is present.
        String authToken = request.header("Bridge-Session");
        if (authToken != null) {
            sb.append("\n    Bridge-Session:<XXXX>");
        } else {
            sb.append("\n    Bridge-Session: <NONE>");
        }
        // Only POST bodies are read and logged; an empty body adds nothing.
        if ("POST".equals(request.method())) {
            String bodyString = requestBodyToString(request);
            if (bodyString.length() > 0) {
                bodyString = redactPasswords(bodyString);
                sb.append("\n    " + bodyString);
            }
        }
        Logger.i(TAG, "intercept", sb.toString());
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // string() loads the full body into memory; the raw text, not the masked one, goes into
        // the rebuilt response.
        String rawResponseBodyString = response.body().string();
        String showResponseBodyString = new String(rawResponseBodyString);
        if (showResponseBodyString.length() > 0) {
            showResponseBodyString = redactPasswords(showResponseBodyString);
        }

        // the body was consumed above, so hand on a copy of it
        response = response.newBuilder().body(ResponseBody.create(
                responseBody.contentType(), rawResponseBodyString.getBytes())).build();

        Logger.i(TAG, "intercept", "request url is " + getFunctionUrl(request.url().toString())
            + ". RESPONSE CODE: " + response.code() + "，RESPONSE BodyString:" + showResponseBodyString);
        return response;
    }

    /**
     * Writes the body of a copied request into an okio Buffer and decodes it as UTF-8.
     */
    private String requestBodyToString(Request request) throws IOException {
        Request copy = request.newBuilder().build();
        Buffer buffer = new Buffer();
        copy.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    /**
     * Each pattern matches a key ending in the given name, followed directly by ":" and a quoted
     * value, and replaces that value; {"password":"abc"} becomes {"password":"[REDACTED]"}. A key
     * such as "newpassword" is masked too, since the match is not anchored at the key's start.
     */
    private String redactPasswords(String original) {
        return original
                .replaceAll("password\":\"([^\"]*)\"", "password\":\"[REDACTED]\"")
                .replaceAll("hwAccessToken\":\"([^\"]*)\"", "hwAccessToken\":\"[REDACTED]\"")
                .replaceAll("hwOpenId\":\"([^\"]*)\"", "hwOpenId\":\"[REDACTED]\"")
                .replaceAll("sessionToken\":\"([^\"]*)\"", "sessionToken\":\"[REDACTED]\"")
                .replaceAll("healthCode\":\"([^\"]*)\"", "healthCode\":\"[REDACTED]\"")
                .replaceAll("ivParameter\":\"([^\"]*)\"", "ivParameter\":\"[REDACTED]\"")
                .replaceAll("reauthToken\":\"([^\"]*)\"", "reauthToken\":\"[REDACTED]\"")
                .replaceAll("encryptedSecret\":\"([^\"]*)\"", "encryptedSecret\":\"[REDACTED]\"")
                .replaceAll("accessKeyId\":\"([^\"]*)\"", "accessKeyId\":\"[REDACTED]\"")
                .replaceAll("securityToken\":\"([^\"]*)\"", "securityToken\":\"[REDACTED]\"");
    }
}
