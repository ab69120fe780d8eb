/*
 * Configures the research bridge library for one project when constructed: it sets up the HTTP
 * bridge with the project code, environment and AppConfig.baseUrl, then the sensor manager, then
 * the research manager for the same project. Each manager's init runs before its getInstance() is
 * used.
 */
package com.study.vascular.network;

import android.content.Context;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.HiResearchBridgeStack;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.research.ResearchManager2;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.huawei.hiresearch.sensor.SensorManager;
import com.huawei.hiresearch.sensor.config.SensorConfig;
import com.study.vascular.utils.AppConfig;

import java.util.concurrent.TimeUnit;

/**
 * 配置http 框架
 */
public class ResearchBridgeStack extends HiResearchBridgeStack {

    public ResearchBridgeStack(Context context, String projectCode) {
        BridgeManager2.init(context);
        // Three timeouts of 30 seconds each for the bridge's HTTP client.
        HttpClientConfig httpClientConfig = new HttpClientConfig(30L, 30L, 30L, TimeUnit.SECONDS);
        BridgeConfig bridgeConfig = new BridgeConfig(context);
        bridgeConfig.setProjectCode(projectCode);
        bridgeConfig.setEnv(1);
        bridgeConfig.setBaseUrl(AppConfig.baseUrl);
        BridgeManager2.getInstance().addStudyProject(httpClientConfig, bridgeConfig);

        // 60 * 1000 evaluates to 60000; its unit is defined by SensorConfig.
        SensorManager.init(context,new SensorConfig(60 * 1000));

        ResearchManager2.init(context);
        ResearchConfig researchConfig = new ResearchConfig(projectCode);
        ResearchManager2.getInstance().addStudyProject(researchConfig);
    }

}
