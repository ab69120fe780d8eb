package com.huawei.hiresearch.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.provider.CommonProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.huawei.hiresearch.bridge.rest.api.BridgeApi;
import com.huawei.hiresearch.bridge.rest.api.DataUploadApi;
import com.huawei.hiresearch.bridge.rest.interceptors.HeaderInterceptor;
import com.huawei.hiresearch.bridge.rest.interceptors.LoggingInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stands in for the research SDK's manager of one study project: the bridge server's REST client (the tree's
 * BridgeApi and DataUploadApi with its Header and Logging interceptors, the session's token as Bridge-Session) and the
 * providers built on it.
 */
public class BridgeManager {

    private final BridgeApi bridgeApi;

    private final StudyProjectProvider studyProjectProvider;

    private final AuthenticationProvider authenticationProvider;

    private final CommonProvider commonProvider;

    private final BridgeDataProvider bridgeDataProvider;

    BridgeManager(HttpClientConfig httpConfig, BridgeConfig config) {
        // the session and the consent flag stay on the device, one preference file per project
        SharedPreferences prefs = config.getContext().getSharedPreferences(
                "hiresearch_bridge_" + config.getProjectCode(), Context.MODE_PRIVATE);
        authenticationProvider = new AuthenticationProvider(prefs);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(httpConfig.getConnectTimeout(), httpConfig.getUnit())
                .readTimeout(httpConfig.getReadTimeout(), httpConfig.getUnit())
                .writeTimeout(httpConfig.getWriteTimeout(), httpConfig.getUnit())
                .addInterceptor(new HeaderInterceptor("HiResearch-Android", null, config.getProjectCode()))
                .addInterceptor(chain -> {
                    UserSessionInfo session = authenticationProvider.getUserSessionInfo();
                    return chain.proceed(session == null ? chain.request()
                            : chain.request().newBuilder().header("Bridge-Session", session.getSessionToken()).build());
                })
                .addInterceptor(new LoggingInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        bridgeApi = retrofit.create(BridgeApi.class);
        studyProjectProvider = new StudyProjectProvider(bridgeApi, prefs);
        commonProvider = new CommonProvider(bridgeApi);
        bridgeDataProvider = new BridgeDataProvider(retrofit.create(DataUploadApi.class), client);
    }

    public BridgeApi getBridgeApi() {
        return bridgeApi;
    }

    public StudyProjectProvider getStudyProjectProvider() {
        return studyProjectProvider;
    }

    public AuthenticationProvider getAuthenticationProvider() {
        return authenticationProvider;
    }

    public CommonProvider getCommonProvider() {
        return commonProvider;
    }

    public BridgeDataProvider getBridgeDataProvider() {
        return bridgeDataProvider;
    }
}
