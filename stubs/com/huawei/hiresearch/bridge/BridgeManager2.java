package com.huawei.hiresearch.bridge;

import android.content.Context;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the research SDK's registry of study projects: one BridgeManager per project code.
 */
public class BridgeManager2 {

    private static BridgeManager2 instance;

    private final Map<String, BridgeManager> managers = new HashMap<>();

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BridgeManager2();
        }
    }

    public static BridgeManager2 getInstance() {
        return instance;
    }

    /**
     * Null before init or for a project that was never added.
     */
    public static BridgeManager getInstance(String projectCode) {
        return instance == null ? null : instance.getBridgeManager(projectCode);
    }

    public synchronized void addStudyProject(HttpClientConfig httpClientConfig, BridgeConfig bridgeConfig) {
        managers.put(bridgeConfig.getProjectCode(), new BridgeManager(httpClientConfig, bridgeConfig));
    }

    public synchronized BridgeManager getBridgeManager(String projectCode) {
        return managers.get(projectCode);
    }
}
