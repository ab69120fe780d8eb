/*
 * Fixed configuration read once at class load: baseUrl takes the vascular.api.url system property
 * if set and otherwise falls back to ServerConfig's getKitUrl.
 */
package com.study.vascular.utils;

import com.study.vascular.ServerConfig;

/**
 * 应用配置：研究项目编码、服务地址与构建类型
 */
public final class AppConfig extends ServerConfig {

    /**
     * 研究项目编码
     */
    public static final String appKey = "heartstudy";

    /**
     * 研究平台服务地址；系统属性 vascular.api.url 可将其指向其他服务
     */
    public static final String baseUrl = System.getProperty("vascular.api.url", getKitUrl());

    private static final String BUILD_TYPE = "release";

    private AppConfig() {
    }

    /**
     * BUILD_TYPE is the constant "release", so this returns false.
     */
    public static boolean isDebug() {
        return "debug".equals(BUILD_TYPE);
    }

    public static String getBuildType() {
        return BUILD_TYPE;
    }

    /**
     * 测试模式下不做证书固定
     */
    public static boolean isTestMode() {
        return false;
    }
}
