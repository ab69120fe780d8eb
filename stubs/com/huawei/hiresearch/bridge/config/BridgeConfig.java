package com.huawei.hiresearch.bridge.config;

import android.content.Context;

/**
 * Stands in for the research SDK's project settings: project code, environment and the bridge server's base URL.
 */
public class BridgeConfig {

    private final Context context;

    private String projectCode;

    private int env;

    private String baseUrl;

    public BridgeConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
