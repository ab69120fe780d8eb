/*
 * Keeps two string constants, each picking its debug or release value from
 * ServerConfig.isDebugEnv() once, when the class is first loaded.
 */
package com.study.vascular.utils;

import com.study.vascular.ServerConfig;

/**
 * Confidential keys
 * 保密的key
 *
 */
public final class ConfigKeys {
    public final static String primaryKey = ServerConfig.isDebugEnv() ? "DEBUG_KEY_PLACEHOLDER_1" : "RELEASE_KEY_PLACEHOLDER_1";
    public final static String secondaryKey = ServerConfig.isDebugEnv() ? "DEBUG_KEY_PLACEHOLDER_2" : "RELEASE_KEY_PLACEHOLDER_2";
}
