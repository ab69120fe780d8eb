/*
 * Builds an OkHttp interceptor that logs each request and its response under a shared random match
 * id, along with the elapsed time. createInterceptor hands the interceptor a fixed set of API
 * paths. For those paths only the method, a masked URL without the query, and the status code are
 * logged. For other paths the query, the POST or PUT body and the full response body are logged as
 * well. URLs ending in ".apk" pass straight through without any logging.
 */
package com.study.vascular.network;

import android.text.TextUtils;
import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.UuidUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口拦截器工厂
 */

public class ApiInterceptorFactory {

    /**
     * Builds a new set on every call. isAllowedPath compares each entry with the URL path after
     * the host, with the query removed, so an entry must match exactly: no leading slash, same
     * letter case, no trailing slash.
     */
    public static Set<String> getApiWhitelist() {
        Set<String> allowPathSet = new HashSet<>(50);
        allowPathSet.add("healthanalytics/heartrate/initiative/result");
        allowPathSet.add("hiresearch/v2/users/login");
        allowPathSet.add("hiresearch/v3/users");
        allowPathSet.add("hiresearch/users/project");
        allowPathSet.add("hiresearch/users/check");
        allowPathSet.add("hiresearch/v1/user/joined/check");
        allowPathSet.add("hiresearch/v2/users/project");
        allowPathSet.add("hiresearch/users/resetpwd");
        allowPathSet.add("hiresearch/users/checktoken");
        allowPathSet.add("hiresearch/users/sendverificationcode");
        allowPathSet.add("hiresearch/users/checkverificationcode");
        allowPathSet.add("hiresearch/users/huawei_login");
        allowPathSet.add("healthanalytics/heartrate/initiative/results");
        allowPathSet.add("healthanalytics/heartrate/initiative/synchronize/measureData");
        allowPathSet.add("hiresearch/users/getPersonInformation");
        allowPathSet.add("hiresearch/users/userCode");
        allowPathSet.add("hiresearch/users/emergencyContact");
        allowPathSet.add("hiresearch/users/feedback");
        allowPathSet.add("healthanalytics/voluntarily/dailyppg");
        allowPathSet.add("healthanalytics/voluntarily/dailyrr");
        allowPathSet.add("hiresearch/users/diagnosis");
        allowPathSet.add("hiresearch/aliyun/sts/token");
        allowPathSet.add("healthanalytics/heartrate/measure/statistics");
        allowPathSet.add("healthanalytics/heartrate/synchronize/measureData");
        allowPathSet.add("healthanalytics/heartrate/synchronize/day");
        allowPathSet.add("hiresearch/users/devicetoken");
        allowPathSet.add("hiresearch/hms_login");
        allowPathSet.add("hiresearch/hms_login/bindHuaweiAccount");
        allowPathSet.add("hiresearch/users/uploadDeviceInfo");
        allowPathSet.add("hiresearch/users/getDiagnosisInfo");
        allowPathSet.add("hiresearch/users/accountBind");
        allowPathSet.add("hiresearch/users/getHiResearchUserSession");
        allowPathSet.add("hiresearch/question/commitQuestion");
        allowPathSet.add("operationsmgr/userscore/batchIncreaseScoreBycode");
        allowPathSet.add("hiresearch/question/queryQuestionList");
        allowPathSet.add("hiresearch/concern/getConcernInfo");
        allowPathSet.add("hiresearch/concern/addConcernInfo");
        allowPathSet.add("hiresearch/concern/isRegistHeartstudy");
        allowPathSet.add("hiresearch/concern/processingConcernRequest");
        allowPathSet.add("operationsmgr/userscore/queryscore");
        allowPathSet.add("hiresearch/users/commoninfo");

        return allowPathSet;
    }

    /**
     * Cuts the string at the first '?', so "a/b?x=1" becomes "a/b". A string with no '?', or one
     * whose '?' is the very first character, is returned unchanged.
     */
    public static String stripQuery(String path) {
        int queryStartIndex = path.indexOf('?');
        if (queryStartIndex <= 0) {
            return path;
        } else {
            return path.substring(0, queryStartIndex);
        }
    }

    /**
     * Each call returns a separate interceptor that holds its own whitelist set.
     */
    public static Interceptor createInterceptor() {

        LoggingInterceptor interceptor = new LoggingInterceptor();
        interceptor.setAllowedPaths(getApiWhitelist());

        return interceptor;
    }

    /**
     * allowedPaths starts out empty, so an interceptor built without setAllowedPaths treats every
     * path as non-whitelisted and logs the full bodies.
     */
    public static class LoggingInterceptor implements Interceptor {
        private static final String logTag = "LoggingInterceptor";

        private Set<String> allowedPaths = new HashSet<>(0);

        /**
         * Keeps a reference to the caller's set, so later changes the caller makes to that set
         * affect later intercept calls.
         */
        public void setAllowedPaths(Set<String> allowedPaths) {
            this.allowedPaths = allowedPaths;
        }

        /**
         * The test is case-sensitive and looks at the whole URL string, so "x.apk?v=1" or "X.APK"
         * is not treated as an APK and goes through normal logging.
         */
        private static boolean isApkUrl(String url) {
            return !TextUtils.isEmpty(url)
                    && url.endsWith(".apk");
        }

        /**
         * The start time is taken before request logging, so the reported duration covers logging,
         * the network call and the rest of the chain.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            long doRequestStartTime = System.currentTimeMillis();
            // 生产随机id,记录请求和响应打印
            String matchFlag = UuidUtils.randomId();

            String url = request.url().toString();
            // APK downloads skip every logging step. A failure is logged without the URL and then
            // rethrown.
            if (isApkUrl(url)) {
                try {
                    return chain.proceed(request);
                } catch (IOException e) {
                    LogUtils.e(logTag, "获取响应失败，intercept IOException error");
                    throw e;
                }
            }

            String originPath = extractPath(url);
            boolean allowFlag = isAllowedPath(originPath);
            String printPath = originPath;
            if (TextUtils.isEmpty(printPath)) {
                printPath = "https://xxxxx/";
            } else {
                printPath = "https://xxxxx/" + printPath;
                if (allowFlag) {
                    // 白名单API的请求参数不打印
                    printPath = stripQuery(printPath);
                }
            }

            logRequest(request, printPath, allowFlag, matchFlag);

            Response response;
            try {
                // The exception is rethrown so the caller still sees the network failure, and no
                // response line is logged for that match id.
                response = chain.proceed(request);
            } catch (IOException e) {
                LogUtils.w(logTag, "获取响应失败，url:");
                throw e;
            }

            // The response is logged before it is returned, and logResponse only peeks at the
            // body, so the caller can still read it.
            logResponse(response, printPath, allowFlag, matchFlag,
                    System.currentTimeMillis() - doRequestStartTime);

            return response;
        }

        private String extractPath(String url) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }

            int schemeEndIndex = url.indexOf("://");
            if (schemeEndIndex <= 0) {
                return "";
            }

            int hostStartIndex = schemeEndIndex + 3;
            // indexOf returns -1 when there is no slash, and the "<= 0" check catches that, so
            // substring never receives a bad index.
            if (hostStartIndex >= url.length() || url.indexOf('/', hostStartIndex) <= 0) {
                return "";
            }

            return url.substring(url.indexOf('/', hostStartIndex) + 1);
        }

        /**
         * The query is removed before the lookup, so "a/b?x=1" matches the whitelist entry "a/b".
         */
        private boolean isAllowedPath(String path) {
            String pathWithoutQuery = stripQuery(path);
            if (allowedPaths.contains(pathWithoutQuery)) {
                return true;
            }

            return false;
        }

        /**
         * Logs the request as one line. Whitelisted requests, and requests other than POST or PUT,
         * get only the method, URL and match id. Form bodies are rebuilt as a JSON object. Any
         * other body is copied out as UTF-8 text.
         */
        private void logRequest(Request request, String url, boolean allowFlag, String matchFlag) {
            String method = request.method();
            JSONObject body = new JSONObject();

            String message;
            if (allowFlag || !hasBody(method)) {
                message = String.format("发送请求： %s %s , match flag:%s",
                        request.method(), url, matchFlag);
                LogUtils.i(logTag, message);
                return;
            }

            // instanceof is false for a null body, so a body-less POST falls into the else branch
            // and logs nothing at all.
            if (request.body() instanceof FormBody) {
                FormBody bodyContent = (FormBody) request.body();

                //日志
                if (null != bodyContent) {
                    for (int i = 0; i < bodyContent.size(); i++) {
                        try {
                            // JSONObject.put replaces an existing key, so when form fields share a
                            // name only the last value appears in the log.
                            body.put(bodyContent.name(i), bodyContent.value(i));
                        } catch (JSONException e) {
                            LogUtils.e(logTag, "打印日志失败，printRequestLog");
                        }
                    }
                }
                //日志
                message = String.format("发送请求： %s %s, match flag:%s,  %n%s",
                        request.method(), url, matchFlag, body.toString());
            } else {
                RequestBody requestBody = request.body();
                if (requestBody == null) {
                    return;
                }
                String bodyString = readRequestBody(requestBody, url);
                message = String.format("发送请求： %s %s, match flag:%s,  %n%s",
                        request.method(), url, matchFlag, bodyString);
            }

            LogUtils.i(logTag, message);
        }

        /**
         * Only "POST" and "PUT" count as having a body. Bodies of other methods, such as PATCH or
         * DELETE, are never logged.
         */
        private boolean hasBody(String method) {
            return "POST".equals(method) || "PUT".equals(method);
        }

        /**
         * Writes the body into an in-memory okio Buffer and decodes it as UTF-8. If writing fails,
         * the method logs the error and returns "", and the request is still sent.
         */
        private String readRequestBody(RequestBody requestBody, String url) {
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
            } catch (IOException e) {
                LogUtils.e(logTag, "获取请求body失败，url:" + e.getMessage());
                return "";
            }

            return buffer.readUtf8();
        }


        /**
         * peekBody(Long.MAX_VALUE) copies the whole response body into memory without consuming
         * it. This is why the caller can still read the body after it has been logged, and it also
         * means large responses are fully buffered. If peeking fails, nothing is logged for the
         * response.
         */
        private void logResponse(Response response, String url, boolean allowFlag,
                                 String matchFlag, long doRequestDuration) {
            if (allowFlag) {
                LogUtils.i(logTag, String.format("接收响应: %d %s, match flag:%s, 耗时：%dms",
                        response.code(), url, matchFlag, doRequestDuration));
            } else {
                ResponseBody responseBody;
                try {
                    responseBody = response.peekBody(Long.MAX_VALUE);
                } catch (IOException e) {
                    LogUtils.w(logTag, "获取响应body失败，url:" + e.getMessage());
                    return;
                }

                String bodyString = readResponseBody(responseBody, url);

                LogUtils.i(logTag, String.format("接收响应: %d %s, match flag:%s, 耗时：%dms, %n返回json:%s",
                        response.code(), url, matchFlag, doRequestDuration, bodyString));
            }
        }

        /**
         * Reads the peeked copy as a string. On failure it logs the URL and stack trace and
         * returns "", so the response line then shows an empty JSON section.
         */
        private String readResponseBody(ResponseBody responseBody, String url) {
            String bodyString;

            try {
                bodyString = responseBody.string();
            } catch (IOException e) {
                LogUtils.w(logTag, "获取响应body内容失败，url:" + url + "," + Log.getStackTraceString(e));
                return "";
            }

            return bodyString;
        }
    }
}
